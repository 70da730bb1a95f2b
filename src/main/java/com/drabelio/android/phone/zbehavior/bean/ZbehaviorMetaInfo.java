/*
 * Registers the behavior activity with the bio service framework. The constructor adds one
 * application description that names BehaviorActivity as both its app and its interface, with the
 * given type and action codes. getModules returns three named modules, each built by the inherited
 * newModule with the numbers shown.
 */
package com.drabelio.android.phone.zbehavior.bean;

import com.alipay.biometrics.common.proguard.INotProguard;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioMetaInfo;
import com.alipay.mobile.security.bio.service.ZLZModule;
import com.drabelio.android.phone.zbehavior.activities.BehaviorActivity;

import java.util.ArrayList;
import java.util.List;

public class ZbehaviorMetaInfo extends BioMetaInfo implements INotProguard {
    public ZbehaviorMetaInfo() {
        BioAppDescription applicationInfo = new BioAppDescription();
        applicationInfo.setBioType(211);
        applicationInfo.setBioAction(0);
        applicationInfo.setAppName(BehaviorActivity.class.getName());
        applicationInfo.setAppInterfaceName(BehaviorActivity.class.getName());
        addApplication(applicationInfo);
    }

    @Override
    public List<ZLZModule> getModules() {
        // A fresh list is built on each call, so a caller that changes it does not affect the next
        // call.
        List<ZLZModule> modules = new ArrayList<ZLZModule>();
        modules.add(newModule("PB", 6, 1));
        modules.add(newModule("behaviorScreenUI", 24, 1));
        modules.add(newModule("behaviorCaptchaUI", 25, 1));
        return modules;
    }
}

// Stand-in for the eKYC SDK (com.ap.drabelio.hummer.api), which no registry here serves: the SDK's entry. start()
// reads the server's clientCfg (transactionId, behaviorCfg, uploadUrl, logUrl), initialises the SDK's
// log library with logUrl and its H5 container (which registers the bridge plugins), sets up the bio services (the upload service posts to uploadUrl) and runs
// the behaviour module (ZbehaviorMetaInfo's application, BehaviorActivity) with behaviorCfg; its
// response answers through the callback: onCompleted when it passed, else onInterrupted.
package com.ap.drabelio.hummer.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadService;
import com.alipay.mobile.security.bio.workspace.BioFragmentContainer;
import com.alipay.mobile.security.bio.workspace.BioFragmentResponse;
import com.drabelio.android.phone.zbehavior.bean.ZbehaviorMetaInfo;
import com.drabelio.stack.lite.aplog.LogManager;
import com.drabelio.webcontainer.H5Container;

import drabelio.ui.resources.UiResourceIds;

public class ZLZFacade {
    public static final String SUCCESS = "1000";
    private static final ZLZFacade INSTANCE = new ZLZFacade();

    public static ZLZFacade getInstance() {
        return INSTANCE;
    }

    /** What the app's server is sent with an init call: this device and the SDK. */
    public static String getMetaInfo(Context context) {
        JSONObject meta = new JSONObject();
        meta.put("appName", context.getPackageName());
        meta.put("deviceType", "android");
        meta.put("deviceModel", Build.MODEL);
        meta.put("osVersion", Build.VERSION.RELEASE);
        meta.put("bioMetaInfo", "zbehavior:1.0");
        return meta.toJSONString();
    }

    public void start(ZLZRequest request, final IZLZCallback callback) {
        Context context = (Context) request.bizConfig.get("zlzContext");
        JSONObject cfg;
        try {
            cfg = JSON.parseObject(request.zlzConfig);
        } catch (Exception e) {
            cfg = null;
        }
        if (context == null || cfg == null || cfg.getString("transactionId") == null) {
            ZLZResponse response = new ZLZResponse();
            response.retCode = "Z1001";
            response.extInfo.put("message", "no context or clientCfg");
            callback.onInterrupted(response);
            return;
        }
        LogManager.init(context, "ekyc", cfg.getString("logUrl"));
        H5Container.getInstance().init(context);
        BioServiceManager manager = BioServiceManager.createInstance(context);
        manager.putBioService(BioUploadService.class.getName(), new BioUploadService(cfg.getString("uploadUrl")));
        UiResourceIds.setPublicKey((String) request.bizConfig.get("public_key"));

        BioAppDescription app = new ZbehaviorMetaInfo().getApplications().get(0);
        app.setCfg(cfg.getString("behaviorCfg"));
        app.setBistoken(cfg.getString("transactionId"));
        Object locale = request.bizConfig.get("zlzLocale");
        if (locale != null) app.getExtProperty().put("locale", locale.toString());

        manager.setResponseCallback(new BioServiceManager.ResponseCallback() {
            @Override
            public void onResponse(BioFragmentResponse result) {
                BioServiceManager.destroyInstance();
                ZLZResponse response = new ZLZResponse();
                response.retCode = result.isSucess ? SUCCESS : result.subCode;
                response.extInfo.putAll(result.ext);
                response.extInfo.put("errorCode", Integer.toString(result.errorCode));
                response.extInfo.put("transactionId", result.token);
                if (result.subMsg != null) response.extInfo.put("subMsg", result.subMsg);
                if (result.isSucess) callback.onCompleted(response);
                else callback.onInterrupted(response);
            }
        });
        Intent intent;
        try {
            intent = new Intent(context, Class.forName(app.getAppInterfaceName()));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        intent.putExtra(BioFragmentContainer.EXTRA_APP, app);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

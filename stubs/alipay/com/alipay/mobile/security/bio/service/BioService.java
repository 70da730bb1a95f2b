// Stand-in for the ZOLOZ/Alipay bio framework (com.alipay.*), which no registry here serves: a service that
// the bio service manager creates on first request and hands the manager to.
package com.alipay.mobile.security.bio.service;

public abstract class BioService {
    protected BioServiceManager mBioServiceManager;

    public void onCreate(BioServiceManager bioServiceManager) {
        mBioServiceManager = bioServiceManager;
    }

    public void onDestroy() {
    }
}

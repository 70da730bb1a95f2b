// Stand-in for the eKYC SDK's view-load service (com.ap.drabelio.hot.reload), which no registry here
// serves: it holds the screen whose resources the SDK's UI toolkit reads.
package com.ap.drabelio.hot.reload;

import android.content.Context;

import com.alipay.mobile.security.bio.service.BioService;

public class ViewLoadService extends BioService {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context != null ? context : mBioServiceManager.getBioApplicationContext();
    }
}

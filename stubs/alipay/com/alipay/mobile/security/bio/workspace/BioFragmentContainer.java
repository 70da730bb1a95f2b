// Stand-in for the ZOLOZ/Alipay bio framework (com.alipay.*), which no registry here serves: the activity base of
// a bio application. Its description comes with the intent (EXTRA_APP); its response goes to the bio
// service manager, which hands it to the caller of the verification.
package com.alipay.mobile.security.bio.workspace;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioServiceManager;

public class BioFragmentContainer extends FragmentActivity {
    public static final String EXTRA_APP = "bio_app_description";
    protected BioAppDescription mBioAppDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mBioAppDescription = (BioAppDescription) getIntent().getSerializableExtra(EXTRA_APP);
        super.onCreate(savedInstanceState);
    }

    public BioAppDescription getAppDescription() {
        return mBioAppDescription;
    }

    protected void sendResponse(BioFragmentResponse response) {
        BioServiceManager manager = BioServiceManager.getCurrentInstance();
        if (manager != null) manager.sendResponse(response);
    }

    protected void finishActivity(boolean animate) {
        finish();
    }
}

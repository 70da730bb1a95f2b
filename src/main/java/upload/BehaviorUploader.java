/*
 * Uploads only after init has found BioUploadService through the current BioServiceManager. Before
 * init, or when there is no manager or no service, upload does nothing. The constructor's
 * arguments are not kept.
 */
package upload;

import android.app.Activity;

import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadService;

import config.BehaviorConfig;

/** Sends the behaviour blob through the bio upload service, whose callbacks get the server's answer. */
public class BehaviorUploader {
    private BioUploadService service;

    public BehaviorUploader(Activity activity, BioAppDescription description, BehaviorConfig config) {
    }

    public void init() {
        BioServiceManager manager = BioServiceManager.getCurrentInstance();
        // The service is looked up once here, so a later change of the current manager is not seen
        // until init runs again.
        service = manager == null ? null : manager.getBioService(BioUploadService.class);
    }

    /** The blob, its key (the blob's AES key under the server's RSA key; empty when not encrypted), and
     * whether its content is plain UTF-8. */
    public void upload(byte[] blob, byte[] key, boolean utf8) {
        // With no service, the blob is dropped with no error and no callback.
        if (service != null) {
            service.upload(blob, key, utf8);
        }
    }
}

/*
 * Links the licence request to SdkController: both entry points report through core, which either
 * starts the liveness flow or ends the run with fail or failWith. onAnswer clears core's timer
 * before anything else, then reads, stores and checks the licence.
 */
package app.liveness;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import liveness.sdk.LivenessSdk;
import r0.Result2;

/**
 * Takes the licence server's answer to LivenessSdk's licence request. The licence in the answer
 * ("license") is written to files/tmp_data/license and must pass LivenessSdk.verifyLicenseFile with
 * the SDK's key; only then does the run go on to the guide page. Every other outcome ends the run:
 * a refused or unreadable answer or a failed check with AUTHENTICATION_FAIL, no answer with
 * NETWORK_ERROR.
 */
public class LicenseCallback {
    public final SdkController core;
    public final String key;

    public LicenseCallback(SdkController core, String key) {
        this.core = core;
        this.key = key;
    }

    public void onAnswer(String answer) {
        if (core.timer != null) {
            core.timer.cancel();
            core.timer = null;
        }
        String licence;
        try {
            // A null or non-JSON answer counts as no licence, the same as a missing "license" key,
            // for which optString gives "".
            licence = new JSONObject(answer).optString("license");
        } catch (JSONException | NullPointerException e) {
            licence = "";
        }
        // appContext is checked before any file work, because the licence is written under its
        // files directory.
        if (TextUtils.isEmpty(licence) || core.appContext == null) {
            core.fail(ErrorCode.AUTHENTICATION_FAIL.code, "AUTHENTICATION_FAIL:license_missing");
            return;
        }
        // mkdirs makes sure tmp_data exists before the write; its result is ignored because the
        // folder may already be there.
        new File(core.appContext.getFilesDir(), "tmp_data").mkdirs();
        File file = PreferenceStore.writeFile(core.appContext, licence.getBytes(), "tmp_data/license");
        Result2 result = LivenessSdk.getInstance().verifyLicenseFile(file.getAbsolutePath(), key);
        // Any nonzero result fails the run, with the code in the message: code 5 gives
        // "AUTHENTICATION_FAIL:5".
        if (result.code != 0) {
            core.fail(ErrorCode.AUTHENTICATION_FAIL.code, "AUTHENTICATION_FAIL:" + result.code);
            return;
        }
        // core.config must be non-null here, because its liveness type is read for startLiveness.
        core.startLiveness(core.appContext, key, null, core.config.getLivenessType().getIndex(), core.config, null);
    }

    /** statusCode is 0 when no answer came. */
    public void onFailure(int statusCode, String body) {
        // 0 means no answer and ends the run with NETWORK_ERROR; any other status, such as 403,
        // gives "AUTHENTICATION_FAIL:403".
        if (statusCode == 0) {
            core.failWith(ErrorCode.NETWORK_ERROR);
        } else {
            core.fail(ErrorCode.AUTHENTICATION_FAIL.code, "AUTHENTICATION_FAIL:" + statusCode);
        }
    }
}

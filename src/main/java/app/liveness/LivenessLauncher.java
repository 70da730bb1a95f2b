/*
 * Starts a liveness detection screen by choosing an Activity and passing the caller's keys and
 * configuration to it as Intent extras. startLiveness first resets the stored "credit_is_check"
 * preference, stores the config's media projection in the ProjectionHolder singleton and sets the
 * static LayoutFlags.longTips. It then checks the saved grant state: if a grant is needed or a biz
 * token is saved, GrantActivity is started; otherwise livenessType picks the detection Activity.
 * errorMessage turns numeric result codes into short names, and subclasses implement handleResult
 * to report an outcome.
 */
package app.liveness;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.megvii.lv5.sdk.detect.action.ActionLivenessActivity;
import com.megvii.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;
import com.megvii.lv5.sdk.detect.color.FlashLivenessActivity;
import com.megvii.lv5.sdk.detect.distance.DistanceFlashDetectActivity;
import com.megvii.lv5.sdk.detect.guide.GrantActivity;


public abstract class LivenessLauncher {
    /**
     * volatile makes a new value of either static field visible to other threads.
     */
    public static volatile Object lock = new Object();
    public static volatile boolean isDebugMode = false;

    /**
     * Implemented by subclasses to report a result made of an error code, a message, the caller's
     * callback and a byte payload.
     */
    public abstract void handleResult(ErrorCode errorCode, String message, app.liveness.ResultCallback resultCallback, byte[] bytes);

    public String errorMessage(int code) {
        // Codes map one to one, for example 103 to "license_error" and -1 to "algo_error"; any
        // code not listed returns an empty string.
        return code == 1 ? "illegal_param" : code == 2 ? "illegal_handle" : code == 3 ? "illegal_index" : code == 101 ? "expire" : code == 102 ? "bundleid_error" : code == 103 ? "license_error" : code == 104 ? "model_error" : code == -1 ? "algo_error" : code == 201 ? "opengl_context_error" : "";
    }

    /**
     * livenessConfig is dereferenced on every path. When LayoutFlags.useResourceConfig is false, a
     * null resourceConfig only leaves the media path extra null.
     */
    public void startLiveness(Context context, String apiKey, String videoKey, int livenessType, liveness.sdk.LivenessConfig livenessConfig, app.liveness.ResourceConfig resourceConfig) {
        String language;
        String mediaResourcePath;
        // The flag is reset to false at each launch, before any screen is chosen.
        AppUtils.putPreference(context, "credit_is_check", Boolean.FALSE);
        boolean needGrant = PreferenceStore.getInstance(context).needGrant;
        String bizToken = PreferenceStore.getInstance(context).bizToken;
        ProjectionHolder projectionHolder = ProjectionHolder.Holder.INSTANCE;
        // The projection goes into a process-wide holder rather than into the Intent.
        projectionHolder.mediaProjection = livenessConfig.getMediaProjection();
        // Long tips are on when the chosen source has no tips mode or has MODE_LONG; any other
        // mode turns them off. The source is resourceConfig when useResourceConfig is set and
        // livenessConfig otherwise.
        LayoutFlags.longTips = LayoutFlags.useResourceConfig ? resourceConfig.getTipsMode() == null || resourceConfig.getTipsMode() == liveness.sdk.LivenessMode.MODE_LONG : livenessConfig.getTipsMode() == null || livenessConfig.getTipsMode() == liveness.sdk.LivenessMode.MODE_LONG;
        // The detection screens are reached only when no grant is pending and no biz token is
        // saved; either condition sends the user to GrantActivity instead.
        if (!needGrant && TextUtils.isEmpty(bizToken)) {
            if (LayoutFlags.useResourceConfig) {
                language = resourceConfig == null ? null : resourceConfig.getLanguage();
            } else {
                language = livenessConfig.getLanguage();
            }
            // Types 1 and 3 share the flash screen, whose Intent carries no volume extras. This
            // branch alone catches a failure to start the Activity, and it only prints it.
            if (livenessType == 1 || livenessType == 3) {
                try {
                    Intent intent = new Intent(context, FlashLivenessActivity.class);
                    intent.putExtra("livenessType", livenessType);
                    intent.putExtra("videoKey", videoKey);
                    intent.putExtra("apiKey", apiKey);
                    intent.putExtra("verticalDetection", livenessConfig.getVerticalDetection());
                    intent.putExtra("isShowLogo", livenessConfig.isShowLogo());
                    intent.putExtra("host", livenessConfig.getHost());
                    intent.putExtra("language", language);
                    intent.putExtra("mediaSourcePath", resourceConfig == null ? null : resourceConfig.getMediaResourcePath());
                    // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such
                    // as an application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Type 2 starts the action screen, with the volume settings added.
            if (livenessType == 2) {
                Intent intent = new Intent(context, ActionLivenessActivity.class);
                intent.putExtra("livenessType", livenessType);
                intent.putExtra("videoKey", videoKey);
                intent.putExtra("apiKey", apiKey);
                intent.putExtra("verticalDetection", livenessConfig.getVerticalDetection());
                intent.putExtra("isShowLogo", livenessConfig.isShowLogo());
                intent.putExtra("host", livenessConfig.getHost());
                intent.putExtra("autoAdjustVolume", livenessConfig.isAutoAdjustVolume());
                intent.putExtra("suggestVolume", livenessConfig.getSuggestVolume());
                intent.putExtra("language", language);
                if (resourceConfig != null) {
                    mediaResourcePath = resourceConfig.getMediaResourcePath();
                } else {
                    mediaResourcePath = null;
                }
                intent.putExtra("mediaSourcePath", mediaResourcePath);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
            // Type 7 starts the distance flash screen with the same extras as type 2.
            if (livenessType == 7) {
                Intent intent = new Intent(context, DistanceFlashDetectActivity.class);
                intent.putExtra("livenessType", livenessType);
                intent.putExtra("videoKey", videoKey);
                intent.putExtra("apiKey", apiKey);
                intent.putExtra("verticalDetection", livenessConfig.getVerticalDetection());
                intent.putExtra("isShowLogo", livenessConfig.isShowLogo());
                intent.putExtra("host", livenessConfig.getHost());
                intent.putExtra("autoAdjustVolume", livenessConfig.isAutoAdjustVolume());
                intent.putExtra("suggestVolume", livenessConfig.getSuggestVolume());
                intent.putExtra("language", language);
                if (resourceConfig != null) {
                    mediaResourcePath = resourceConfig.getMediaResourcePath();
                } else {
                    mediaResourcePath = null;
                }
                intent.putExtra("mediaSourcePath", mediaResourcePath);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
            // Type 5 starts the action flash screen. Any type other than 1, 2, 3, 5 and 7 starts
            // nothing.
            if (livenessType == 5) {
                Intent intent = new Intent(context, ActionFlashLivenessActivity.class);
                intent.putExtra("livenessType", livenessType);
                intent.putExtra("videoKey", videoKey);
                intent.putExtra("apiKey", apiKey);
                intent.putExtra("verticalDetection", livenessConfig.getVerticalDetection());
                intent.putExtra("isShowLogo", livenessConfig.isShowLogo());
                intent.putExtra("host", livenessConfig.getHost());
                intent.putExtra("autoAdjustVolume", livenessConfig.isAutoAdjustVolume());
                intent.putExtra("suggestVolume", livenessConfig.getSuggestVolume());
                intent.putExtra("language", language);
                if (resourceConfig != null) {
                    mediaResourcePath = resourceConfig.getMediaResourcePath();
                } else {
                    mediaResourcePath = null;
                }
                intent.putExtra("mediaSourcePath", mediaResourcePath);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            // Language follows the same source rule as on the detection path.
            language = LayoutFlags.useResourceConfig ? resourceConfig == null ? null : resourceConfig.getLanguage() : livenessConfig.getLanguage();
            Intent intent = new Intent(context, GrantActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This path stores the type under "liveness_type", not "livenessType", and adds the
            // configured biz token.
            intent.putExtra("liveness_type", livenessType);
            intent.putExtra("videoKey", videoKey);
            intent.putExtra("apiKey", apiKey);
            intent.putExtra("biztoken", livenessConfig.getBiztoken());
            intent.putExtra("verticalDetection", livenessConfig.getVerticalDetection());
            intent.putExtra("isShowLogo", livenessConfig.isShowLogo());
            intent.putExtra("host", livenessConfig.getHost());
            intent.putExtra("autoAdjustVolume", livenessConfig.isAutoAdjustVolume());
            intent.putExtra("suggestVolume", livenessConfig.getSuggestVolume());
            intent.putExtra("language", language);
            intent.putExtra("mediaSourcePath", resourceConfig == null ? null : resourceConfig.getMediaResourcePath());
            context.startActivity(intent);
        }
    }
}

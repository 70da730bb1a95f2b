package app.liveness;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.megvii.lv5.sdk.detect.action.ActionLivenessActivity;
import com.megvii.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;
import com.megvii.lv5.sdk.detect.color.FlashLivenessActivity;
import com.megvii.lv5.sdk.detect.distance.DistanceFlashDetectActivity;
import com.megvii.lv5.sdk.detect.guide.GrantActivity;


/**
 * Starts the liveness screen for a type, or the grant screen instead; subclasses decide how
 * results are reported through handleResult.
 */
public abstract class LivenessLauncher {
    public static volatile Object lock = new Object();
    public static volatile boolean isDebugMode = false;

    public abstract void handleResult(ErrorCode errorCode, String message, app.liveness.ResultCallback resultCallback, byte[] bytes);

    /**
     * Maps status codes to short names; any code not listed here, including 0, yields an empty
     * string.
     */
    public String errorMessage(int i) {
        return i == 1 ? "illegal_param" : i == 2 ? "illegal_handle" : i == 3 ? "illegal_index" : i == 101 ? "expire" : i == 102 ? "bundleid_error" : i == 103 ? "license_error" : i == 104 ? "model_error" : i == -1 ? "algo_error" : i == 201 ? "opengl_context_error" : "";
    }

    public void startLiveness(Context context, String apiKey, String videoKey, int livenessType, liveness.sdk.LivenessConfig livenessConfig, app.liveness.ResourceConfig resourceConfig) {
        String language;
        String mediaResourcePath;
        // Cleared on every start, before the flow is chosen.
        AppUtils.putPreference(context, "credit_is_check", Boolean.FALSE);
        boolean needGrant = PreferenceStore.getInstance(context).needGrant;
        String bizToken = PreferenceStore.getInstance(context).bizToken;
        ProjectionHolder projectionHolder = ProjectionHolder.Holder.INSTANCE;
        // The holder is a single shared instance, so each call overwrites the projection, with
        // null too if the config has none.
        projectionHolder.mediaProjection = livenessConfig.getMediaProjection();
        // Tips default to long when no mode is set. The source is chosen by
        // LayoutFlags.useResourceConfig, the same switch that later picks the language.
        LayoutFlags.longTips = LayoutFlags.useResourceConfig ? resourceConfig.getTipsMode() == null || resourceConfig.getTipsMode() == liveness.sdk.LivenessMode.MODE_LONG : livenessConfig.getTipsMode() == null || livenessConfig.getTipsMode() == liveness.sdk.LivenessMode.MODE_LONG;
        // Direct launch happens only when no grant is needed and no biz token is stored; otherwise
        // every type goes through GrantActivity.
        if (!needGrant && TextUtils.isEmpty(bizToken)) {
            if (LayoutFlags.useResourceConfig) {
                language = resourceConfig == null ? null : resourceConfig.getLanguage();
            } else {
                language = livenessConfig.getLanguage();
            }
            // Types 1 and 3 share one screen and get no volume extras. Types other than 1, 2, 3, 5
            // and 7 start nothing on this path.
            if (livenessType == 1 || livenessType == 3) {
                // Only this launch is wrapped, so a failure to start this screen is printed and
                // the method still returns.
                try {
                    Intent intent2 = new Intent(context, FlashLivenessActivity.class);
                    intent2.putExtra("livenessType", livenessType);
                    intent2.putExtra("videoKey", videoKey);
                    intent2.putExtra("apiKey", apiKey);
                    intent2.putExtra("verticalDetection", livenessConfig.getVerticalDetection());
                    intent2.putExtra("isShowLogo", livenessConfig.isShowLogo());
                    intent2.putExtra("host", livenessConfig.getHost());
                    intent2.putExtra("language", language);
                    intent2.putExtra("mediaSourcePath", resourceConfig == null ? null : resourceConfig.getMediaResourcePath());
                    // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such
                    // as an application context.
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (livenessType == 2) {
                Intent intent3 = new Intent(context, ActionLivenessActivity.class);
                intent3.putExtra("livenessType", livenessType);
                intent3.putExtra("videoKey", videoKey);
                intent3.putExtra("apiKey", apiKey);
                intent3.putExtra("verticalDetection", livenessConfig.getVerticalDetection());
                intent3.putExtra("isShowLogo", livenessConfig.isShowLogo());
                intent3.putExtra("host", livenessConfig.getHost());
                intent3.putExtra("autoAdjustVolume", livenessConfig.isAutoAdjustVolume());
                intent3.putExtra("suggestVolume", livenessConfig.getSuggestVolume());
                intent3.putExtra("language", language);
                if (resourceConfig != null) {
                    mediaResourcePath = resourceConfig.getMediaResourcePath();
                } else {
                    mediaResourcePath = null;
                }
                intent3.putExtra("mediaSourcePath", mediaResourcePath);
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent3);
                return;
            }
            if (livenessType == 7) {
                Intent intent5 = new Intent(context, DistanceFlashDetectActivity.class);
                intent5.putExtra("livenessType", livenessType);
                intent5.putExtra("videoKey", videoKey);
                intent5.putExtra("apiKey", apiKey);
                intent5.putExtra("verticalDetection", livenessConfig.getVerticalDetection());
                intent5.putExtra("isShowLogo", livenessConfig.isShowLogo());
                intent5.putExtra("host", livenessConfig.getHost());
                intent5.putExtra("autoAdjustVolume", livenessConfig.isAutoAdjustVolume());
                intent5.putExtra("suggestVolume", livenessConfig.getSuggestVolume());
                intent5.putExtra("language", language);
                if (resourceConfig != null) {
                    mediaResourcePath = resourceConfig.getMediaResourcePath();
                } else {
                    mediaResourcePath = null;
                }
                intent5.putExtra("mediaSourcePath", mediaResourcePath);
                intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent5);
                return;
            }
            if (livenessType == 5) {
                Intent intent7 = new Intent(context, ActionFlashLivenessActivity.class);
                intent7.putExtra("livenessType", livenessType);
                intent7.putExtra("videoKey", videoKey);
                intent7.putExtra("apiKey", apiKey);
                intent7.putExtra("verticalDetection", livenessConfig.getVerticalDetection());
                intent7.putExtra("isShowLogo", livenessConfig.isShowLogo());
                intent7.putExtra("host", livenessConfig.getHost());
                intent7.putExtra("autoAdjustVolume", livenessConfig.isAutoAdjustVolume());
                intent7.putExtra("suggestVolume", livenessConfig.getSuggestVolume());
                intent7.putExtra("language", language);
                if (resourceConfig != null) {
                    mediaResourcePath = resourceConfig.getMediaResourcePath();
                } else {
                    mediaResourcePath = null;
                }
                intent7.putExtra("mediaSourcePath", mediaResourcePath);
                intent7.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent7);
            }
        } else {
            // The grant path forwards the type under "liveness_type" and takes the biz token from
            // the config, not from the stored preference.
            String language5 = LayoutFlags.useResourceConfig ? resourceConfig == null ? null : resourceConfig.getLanguage() : livenessConfig.getLanguage();
            Intent intent9 = new Intent(context, GrantActivity.class);
            // Same new-task flag as the direct launches, for the same reason.
            intent9.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent9.putExtra("liveness_type", livenessType);
            intent9.putExtra("videoKey", videoKey);
            intent9.putExtra("apiKey", apiKey);
            intent9.putExtra("biztoken", livenessConfig.getBiztoken());
            intent9.putExtra("verticalDetection", livenessConfig.getVerticalDetection());
            intent9.putExtra("isShowLogo", livenessConfig.isShowLogo());
            intent9.putExtra("host", livenessConfig.getHost());
            intent9.putExtra("autoAdjustVolume", livenessConfig.isAutoAdjustVolume());
            intent9.putExtra("suggestVolume", livenessConfig.getSuggestVolume());
            intent9.putExtra("language", language5);
            intent9.putExtra("mediaSourcePath", resourceConfig == null ? null : resourceConfig.getMediaResourcePath());
            context.startActivity(intent9);
        }
    }
}

/*
 * Plain holder of three optional host settings in public fields; each getter returns its field,
 * which is null until assigned.
 */
package app.liveness;

import liveness.sdk.LivenessMode;

/** Language, tips mode and media folder a host may give in place of the run's config. */
public class ResourceConfig {
    public LivenessMode tipsMode;
    public String language;
    public String mediaResourcePath;

    public LivenessMode getTipsMode() {
        return tipsMode;
    }

    public String getLanguage() {
        return language;
    }

    public String getMediaResourcePath() {
        return mediaResourcePath;
    }
}

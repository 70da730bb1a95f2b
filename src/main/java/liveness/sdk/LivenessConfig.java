/*
 * A plain settings holder for one liveness run. By default it describes a flash run with timeouts
 * of 10 and counts of 3. Only the token, mode, URL, host, model path, language, type, initiative
 * action count and meglive types have setters. All other fields keep the values set here.
 */
package liveness.sdk;

import android.media.projection.MediaProjection;

/**
 * One liveness run's settings: the biz token, how the licence is fetched (mode 1: this SDK posts
 * to url; mode 2: the host's ConfigCallback), the model file, the liveness type with its timeouts
 * and counts, and what the screens show.
 */
public class LivenessConfig {
    private String biztoken;
    /**
     * Mode 1 is the default, so the SDK fetches the licence itself from url unless the host sets
     * 2.
     */
    private int mode = 1;
    private String url;
    private String host;
    private String modelPath;
    private String language;
    /**
     * Flash is the default type; its ordinal and index decide which flow runs.
     */
    private LivenessType livenessType = LivenessType.Flash;
    private int livenessTimeout = 10;
    private int livenessActionCount = 3;
    private int flashLivenessTimeout = 10;
    private int flashColorCount = 3;
    private boolean flashLight;
    private int initiativeLivenessTimeout = 10;
    /**
     * This is boxed and stays null unless set, so readers can tell "not set" from a count, unlike
     * livenessActionCount, which defaults to 3.
     */
    private Integer initiativeLivenessActionCount;
    private int initiativeLivenessFlashTimeout = 10;
    private int initiativeFlashColorCount = 3;
    /**
     * This is null unless set. The setter and getter pass the same array, so later edits by the
     * caller show through.
     */
    private int[] livenessMegliveTypes;
    private int distanceStepTimeout = 10;
    private int distanceFlashStepTimeout = 10;
    private int distanceFlashColorCount = 3;
    private int verticalDetection = 3;
    /**
     * Both flags start false and have no setter.
     */
    private boolean showLogo;
    private boolean autoAdjustVolume;
    /**
     * Defaults to 50 and has no setter.
     */
    private int suggestVolume = 50;
    /**
     * tipsMode and mediaProjection have no setter and stay null in this class.
     */
    private LivenessMode tipsMode;
    private MediaProjection mediaProjection;

    public String getBiztoken() { return biztoken; }
    public void setBiztoken(String biztoken) { this.biztoken = biztoken; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public String getModelPath() { return modelPath; }
    public void setModelPath(String modelPath) { this.modelPath = modelPath; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public LivenessType getLivenessType() { return livenessType; }
    public void setLivenessType(LivenessType livenessType) { this.livenessType = livenessType; }
    public int getLivenessTimeout() { return livenessTimeout; }
    public int getLivenessActionCount() { return livenessActionCount; }
    public int getFlashLivenessTimeout() { return flashLivenessTimeout; }
    public int getFlashColorCount() { return flashColorCount; }
    public boolean isFlashLight() { return flashLight; }
    public int getInitiativeLivenessTimeout() { return initiativeLivenessTimeout; }
    public Integer getInitiativeLivenessActionCount() { return initiativeLivenessActionCount; }
    public void setInitiativeLivenessActionCount(Integer count) { this.initiativeLivenessActionCount = count; }
    public int getInitiativeLivenessFlashTimeout() { return initiativeLivenessFlashTimeout; }
    public int getInitiativeFlashColorCount() { return initiativeFlashColorCount; }
    public int[] getLivenessMegliveTypes() { return livenessMegliveTypes; }
    public void setLivenessMegliveTypes(int[] types) { this.livenessMegliveTypes = types; }
    public int getDistanceStepTimeout() { return distanceStepTimeout; }
    public int getDistanceFlashStepTimeout() { return distanceFlashStepTimeout; }
    public int getDistanceFlashColorCount() { return distanceFlashColorCount; }
    public int getVerticalDetection() { return verticalDetection; }
    public boolean isShowLogo() { return showLogo; }
    public boolean isAutoAdjustVolume() { return autoAdjustVolume; }
    public int getSuggestVolume() { return suggestVolume; }
    public LivenessMode getTipsMode() { return tipsMode; }
    public MediaProjection getMediaProjection() { return mediaProjection; }
}

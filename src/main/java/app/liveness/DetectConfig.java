package app.liveness;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Plain mutable holder of detection settings. Every field is public, so direct writes skip the
 * range checks in setMaxTrackCount and setProgressRatio. Only setChainDepth returns this; all
 * other setters return void. No method synchronizes, so sharing one instance across threads needs
 * outside coordination.
 */
public class DetectConfig {
    public int minFrames = 1;
    public int maxFrames = -1;
    public int minActions = 3;
    public int maxActions = 10;
    public int timeoutSeconds = 60;
    public int bufferCount = 4;
    public int threadCount = 2;

    /**
     * Held as a string, so setConfigKey accepts any text, including null.
     */
    public String configKey = "521";
    public float scaleFactor = 0.8F;
    public float sizeLimit = 11.0F;
    public float pixelPadding = 8.0F;

    public int timeoutMs = 120;
    public int modeFlag = 1;
    public int startIndex = 0;
    /**
     * Empty by default, so getIntArrayFromJson returns null until a JSON array is stored here.
     */
    public String extraParams = "";

    public int resetCount = 0;
    public int sampleCount = 120;
    public float threshold = 40.0F;
    public boolean enableAudio = false;
    public float ratioLow = 0.15F;
    public float ratioHigh = 0.1F;

    public float centerX = 0.5F;
    public float centerY = 0.3F;
    public float borderRatio = 0.2F;
    public float edgeRatio = 0.3F;
    public float maxWidth = 200.0F;
    public float maxHeight = 70.0F;
    public float minWidth = 200.0F;
    public float minHeight = 70.0F;

    public float scoreThreshold = 0.45F;
    public float confidenceThreshold = 0.8F;
    public float overlapThreshold = 0.2F;
    public float iouLimit = 0.15F;
    public float smoothFactor = 0.5F;
    public float motionThreshold = 0.4F;
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;

    public float qualityWeight = 0.57F;
    public float blurLimit = 0.3F;
    public boolean useNative = false;
    public float sharpnessLimit = 0.2F;
    public float sharpnessMax = 1.0F;
    public float zoomFactor = 1.0F;
    public float edgeMargin = 0.4F;
    public float borderMargin = 0.25F;
    public float faceMargin = 0.4F;
    public float centerMargin = 220.0F;

    public float brightnessLimit = 30.0F;
    public float contrastLimit = 240.0F;
    public float exposureLimit = 10.0F;
    public float occlusionLimit = 0.35F;
    public float poseLimit = 0.8F;
    public float yawLimit = 0.2F;
    public float pitchLimit = 0.15F;
    public float rollLimit = 0.5F;
    public float eyeOpenLimit = 0.4F;
    public float mouthOffset = 0.0F;
    public float noseOffset = 0.0F;
    public float maskScore = 0.57F;
    public float glassesScore = 0.3F;

    public boolean liveCheck = false;
    public float blinkLimit = 0.2F;
    public float maskRatio = 1.0F;
    public float lipRatio = 1.0F;
    public float brightnessMin = 0.4F;
    public float brightnessMax = 0.25F;
    public float lightLimit = 0.4F;

    public float widthLimit = 220.0F;
    public float heightLimit = 30.0F;
    public float widthMax = 240.0F;
    public float heightMin = 10.0F;
    public float sharpnessMin = 0.35F;
    public float blurMin = 0.8F;
    public float angleLimit = 0.37F;
    public float angleMin = 0.15F;
    public float angleMax = 0.5F;
    public float angleThreshold = 0.5F;

    public int colorMode = 2;
    public int colorSpace = 0;
    public int chainDepth = 0;
    public float eyeScore = 30.0F;
    public float eyeWidth = 220.0F;
    public float eyeHeight = 10.0F;
    public float mouthWidth = 240.0F;
    public float mouthHeight = 0.5F;

    public float mouthScore = 0.5F;
    public float noseScore = 0.2F;
    public float noseWidth = 0.5F;
    public float noseHeight = 0.4F;
    public float browScore = 0.4F;
    public float browWidth = 0.4F;
    public float browHeight = 0.25F;
    public float chinScore = 0.9F;
    public float chinWidth = 0.8F;
    public float chinHeight = 0.37F;
    public float cheekScore = 0.37F;

    public int faceSizeMode = 2;
    public float minBrightness = 0.0F;
    public float maxBrightness = 0.0F;
    public float shakeLimit = 0.57F;
    public float tiltLimit = 0.3F;
    public boolean frontOnly = false;
    public boolean checkAge = true;

    public int frameCount = 3;
    public int frameLimit = 60;
    public int warmupFrames = 0;
    public int skipFrames = 10;

    public float roiMinX = 30.0F;
    public float roiMaxX = 220.0F;
    public float roiMinY = 10.0F;
    public float roiMaxY = 240.0F;
    public float gammaMin = 0.5F;
    public float gammaMax = 0.5F;
    public float contrastMin = 0.2F;
    public float contrastMax = 0.8F;
    public float saturationLimit = 0.7F;
    public float hueMin = 0.4F;
    public float hueMax = 0.4F;

    public float lipMin = 0.25F;
    public float lipMax = 0.9F;
    public float eyeMin = 0.8F;
    public float eyeMax = 0.37F;
    public float browMin = 0.37F;
    public int detectMode = 2;
    public float browMax = 0.2F;
    public float chinMin = 1.0F;
    public float chinMax = 1.0F;
    public float cheekMin = 0.4F;

    public float cheekMax = 0.25F;
    public float noseMin = 0.4F;
    public float noseMax = 220.0F;
    public float mouthMin = 30.0F;
    public float mouthMax = 240.0F;
    public float jawMin = 10.0F;
    public float jawMax = 0.35F;

    public float templateMin = 0.85F;
    public float templateMax = 0.37F;
    public float matchMin = 0.37F;
    public float matchMax = 0.5F;
    public float trackMin = 0.5F;
    public int maxTrackCount = 100;
    public boolean enableBlink = true;
    public boolean enableMouth = true;
    public boolean enableNose = true;
    public boolean enableBrow = true;
    public boolean enableChin = true;
    public boolean enableCheek = true;
    public boolean enableEye = true;
    public boolean enableHead = true;

    public int faceCountMode = 0;
    public boolean enableAge = true;
    public float zoom = 1.0F;
    public boolean flipImage = false;
    /**
     * previewSize and frameSize start as two separate arrays with equal contents, so changing one
     * in place leaves the other alone.
     */
    public int[] previewSize = new int[]{640, 480};
    public int[] frameSize = new int[]{640, 480};
    public int channelCount = 3;
    public boolean useGpu = false;
    /**
     * String fields default to "" rather than null, but their setters accept and store null.
     */
    public String modelDir = "";
    public String licenseKey = "";
    public boolean debugMode = false;
    public float exposureOffset = 0.0F;
    public float focusOffset = 0.0F;
    public int retryLimit = 0;
    public String modelPath = "";
    public boolean enableLog = false;
    public String tokenKey = "";
    public String tokenValue = "";
    public String configText = "";
    public int logLevel = 2;
    public int sensorMode = 1;
    public boolean strictMode = false;
    public int stableFrames = 0;
    public int faceCount = 0;
    public boolean detectOnly = false;
    public boolean debugOverlay = false;
    /**
     * These reference fields have no initializer and stay null until their setters run; the int
     * and float fields below them start at 0.
     */
    public int[] flags;
    public int mainFaceIndex;
    public int secondFaceIndex;
    /**
     * Starts at 0, a value setProgressRatio also accepts as in range.
     */
    public float progressRatio;
    public int cacheSize;
    public String[][] stringTable;
    public int[] actionOrder;
    public int retryCount;

    public void setMaxWidth(float maxWidth) {

        this.maxWidth = maxWidth;
    }

    public void setModelPath(String modelPath) {

        this.modelPath = modelPath;
    }

    public void setLipMin(float lipMin) {

        this.lipMin = lipMin;
    }

    public void setColorSpace(int colorSpace) {

        this.colorSpace = colorSpace;
    }

    public void setThreshold(float threshold) {

        this.threshold = threshold;
    }

    public void setEnableAudio(boolean enable) {

        this.enableAudio = enable;
    }

    public void setSharpnessMin(float min) {

        this.sharpnessMin = min;
    }

    public void setBorderMargin(float margin) {

        this.borderMargin = margin;
    }

    public void setRatioLow(float ratioLow) {

        this.ratioLow = ratioLow;
    }

    /**
     * Stores the caller's array itself, not a copy, so later writes to that array show up in this
     * config.
     */
    public void setPreviewSize(int[] size) {

        this.previewSize = size;
    }

    public void setMainFaceIndex(int mainFaceIndex) {

        this.mainFaceIndex = mainFaceIndex;
    }

    public void setTemplateMin(float min) {

        this.templateMin = min;
    }

    public void setFocusOffset(float offset) {

        this.focusOffset = offset;
    }

    /**
     * Returns the live array; writing into it changes this config.
     */
    public int[] getPreviewSize() {

        return previewSize;
    }

    public void setLiveCheck(boolean liveCheck) {

        this.liveCheck = liveCheck;
    }

    /**
     * Clamps instead of rejecting, so no input makes this throw.
     */
    public void setMaxTrackCount(int m) {

        // keep the value within 0..100
        if (m < 0) {
            // For example, -5 is stored as 0.
            m = 0;
        } else if (m > 100) {
            // For example, 250 is stored as 100; the default of 100 already sits at this upper
            // bound.
            m = 100;
        }

        this.maxTrackCount = m;
    }

    public void setConfidenceThreshold(float confidenceThreshold) {

        this.confidenceThreshold = confidenceThreshold;
    }

    public void setBrowHeight(float browHeight) {

        this.browHeight = browHeight;
    }

    public void setRollLimit(float rollLimit) {

        this.rollLimit = rollLimit;
    }

    public void setEdgeMargin(float edgeMargin) {

        this.edgeMargin = edgeMargin;
    }

    public void setTiltLimit(float tiltLimit) {

        this.tiltLimit = tiltLimit;
    }

    public void setRoiMaxX(float roiMaxX) {

        this.roiMaxX = roiMaxX;
    }

    public void setHueMin(float hueMin) {

        this.hueMin = hueMin;
    }

    public void setMaxHeight(float maxHeight) {

        this.maxHeight = maxHeight;
    }

    public void setAngleMax(float angleMax) {

        this.angleMax = angleMax;
    }

    public void setAngleLimit(float angleLimit) {

        this.angleLimit = angleLimit;
    }

    public void setMouthWidth(float mouthWidth) {

        this.mouthWidth = mouthWidth;
    }

    public void setResetCount(int resetCount) {

        this.resetCount = resetCount;
    }

    public void setBufferCount(int bufferCount) {

        this.bufferCount = bufferCount;
    }

    public void setScoreThreshold(float scoreThreshold) {

        this.scoreThreshold = scoreThreshold;
    }

    public void setConfigKey(String configKey) {

        this.configKey = configKey;
    }

    public void setEnableChin(boolean enableChin) {

        this.enableChin = enableChin;
    }

    public void setEyeHeight(float eyeHeight) {

        this.eyeHeight = eyeHeight;
    }

    public void setFlipImage(boolean flipImage) {

        this.flipImage = flipImage;
    }

    public void setEyeOpenLimit(float eyeOpenLimit) {

        this.eyeOpenLimit = eyeOpenLimit;
    }

    public void setOverlapThreshold(float overlapThreshold) {

        this.overlapThreshold = overlapThreshold;
    }

    /**
     * Kept by reference like previewSize; null is accepted.
     */
    public void setFrameSize(int[] frameSize) {

        this.frameSize = frameSize;
    }

    public void setLipRatio(float lipRatio) {

        this.lipRatio = lipRatio;
    }

    public void setMouthHeight(float mouthHeight) {

        this.mouthHeight = mouthHeight;
    }

    /**
     * Returns the live array, not a copy.
     */
    public int[] getFrameSize() {

        return frameSize;
    }

    public void setSecondFaceIndex(int secondFaceIndex) {

        this.secondFaceIndex = secondFaceIndex;
    }

    public void setCenterX(float centerX) {

        this.centerX = centerX;
    }

    public void setBrowScore(float score) {

        this.browScore = score;
    }

    public void setUseNative(boolean useNative) {

        this.useNative = useNative;
    }

    public void setMouthScore(float mouthScore) {

        this.mouthScore = mouthScore;
    }

    public void setContrastMin(float contrastMin) {

        this.contrastMin = contrastMin;
    }

    public void setSharpnessMax(float sharpnessMax) {

        this.sharpnessMax = sharpnessMax;
    }

    public void setEdgeRatio(float edgeRatio) {

        this.edgeRatio = edgeRatio;
    }

    public void setAngleThreshold(float angleThreshold) {

        this.angleThreshold = angleThreshold;
    }

    public void setLightLimit(float lightLimit) {

        this.lightLimit = lightLimit;
    }

    public void setChinScore(float chinScore) {

        this.chinScore = chinScore;
    }

    public void setFrameCount(int frameCount) {

        this.frameCount = frameCount;
    }

    public void setThreadCount(int threadCount) {

        this.threadCount = threadCount;
    }

    public void setQualityWeight(float qualityWeight) {

        this.qualityWeight = qualityWeight;
    }

    public void setConfigText(String configText) {

        this.configText = configText;
    }

    public void setDebugOverlay(boolean debugOverlay) {

        this.debugOverlay = debugOverlay;
    }

    public void setChinHeight(float chinHeight) {

        this.chinHeight = chinHeight;
    }

    public void setEnableLog(boolean enableLog) {

        this.enableLog = enableLog;
    }

    public void setPitchLimit(float pitchLimit) {

        this.pitchLimit = pitchLimit;
    }

    public void setBorderRatio(float borderRatio) {

        this.borderRatio = borderRatio;
    }

    public void setMinBrightness(float minBrightness) {

        this.minBrightness = minBrightness;
    }

    public void setBrightnessMax(float brightnessMax) {

        this.brightnessMax = brightnessMax;
    }

    public void setEyeWidth(float eyeWidth) {

        this.eyeWidth = eyeWidth;
    }

    public void setContrastMax(float contrastMax) {

        this.contrastMax = contrastMax;
    }

    public void setTimeoutMs(int timeoutMs) {

        this.timeoutMs = timeoutMs;
    }

    public void setCenterY(float centerY) {

        this.centerY = centerY;
    }

    public void setMaskRatio(float maskRatio) {

        this.maskRatio = maskRatio;
    }

    public void setEnableEye(boolean enableEye) {

        this.enableEye = enableEye;
    }

    public void setNoseScore(float noseScore) {

        this.noseScore = noseScore;
    }

    public void setChannelCount(int channelCount) {

        this.channelCount = channelCount;
    }

    public void setCenterMargin(float centerMargin) {

        this.centerMargin = centerMargin;
    }

    public void setOffsetX(float offsetX) {

        this.offsetX = offsetX;
    }

    public void setTokenValue(String tokenValue) {

        this.tokenValue = tokenValue;
    }

    public void setBrightnessMin(float brightnessMin) {

        this.brightnessMin = brightnessMin;
    }

    public void setNoseWidth(float noseWidth) {

        this.noseWidth = noseWidth;
    }

    public void setDetectOnly(boolean detectOnly) {

        this.detectOnly = detectOnly;
    }

    public void setFaceCountMode(int faceCountMode) {

        this.faceCountMode = faceCountMode;
    }

    public void setOffsetY(float offsetY) {

        this.offsetY = offsetY;
    }

    public void setMaxBrightness(float maxBrightness) {

        this.maxBrightness = maxBrightness;
    }

    public void setEnableNose(boolean enableNose) {

        this.enableNose = enableNose;
    }

    public void setEyeScore(float eyeScore) {

        this.eyeScore = eyeScore;
    }

    public void setRoiMinX(float roiMinX) {

        this.roiMinX = roiMinX;
    }

    public void setSharpnessLimit(float sharpnessLimit) {

        this.sharpnessLimit = sharpnessLimit;
    }

    public void setMouthMin(float mouthMin) {

        this.mouthMin = mouthMin;
    }

    public void setRoiMaxY(float roiMaxY) {

        this.roiMaxY = roiMaxY;
    }

    public void setAngleMin(float angleMin) {

        this.angleMin = angleMin;
    }

    public void setMouthMax(float mouthMax) {

        this.mouthMax = mouthMax;
    }

    public void setDetectMode(int detectMode) {

        this.detectMode = detectMode;
    }

    public void setNoseHeight(float noseHeight) {

        this.noseHeight = noseHeight;
    }

    public void setWarmupFrames(int warmupFrames) {

        this.warmupFrames = warmupFrames;
    }

    public void setStartIndex(int startIndex) {

        this.startIndex = startIndex;
    }

    public void setMouthOffset(float mouthOffset) {

        this.mouthOffset = mouthOffset;
    }

    public void setRoiMinY(float roiMinY) {

        this.roiMinY = roiMinY;
    }

    public void setTokenKey(String tokenKey) {

        this.tokenKey = tokenKey;
    }

    public void setStrictMode(boolean strictMode) {

        this.strictMode = strictMode;
    }

    public void setJawMax(float jawMax) {

        this.jawMax = jawMax;
    }

    public void setCheekScore(float cheekScore) {

        this.cheekScore = cheekScore;
    }

    public void setEnableCheek(boolean enableCheek) {

        this.enableCheek = enableCheek;
    }

    public void setPoseLimit(float poseLimit) {

        this.poseLimit = poseLimit;
    }

    public void setColorMode(int colorMode) {

        this.colorMode = colorMode;
    }

    public void setGammaMin(float gammaMin) {

        this.gammaMin = gammaMin;
    }

    public void setZoom(float zoom) {

        this.zoom = zoom;
    }

    public void setJawMin(float jawMin) {

        this.jawMin = jawMin;
    }

    public void setNoseOffset(float noseOffset) {

        this.noseOffset = noseOffset;
    }

    public void setChinWidth(float chinWidth) {

        this.chinWidth = chinWidth;
    }

    public void setSaturationLimit(float saturationLimit) {

        this.saturationLimit = saturationLimit;
    }

    public void setModeFlag(int modeFlag) {

        this.modeFlag = modeFlag;
    }

    public void setTemplateMax(float templateMax) {

        this.templateMax = templateMax;
    }

    public void setGammaMax(float gammaMax) {

        this.gammaMax = gammaMax;
    }

    public void setWidthLimit(float widthLimit) {

        this.widthLimit = widthLimit;
    }

    public void setEnableBlink(boolean enableBlink) {

        this.enableBlink = enableBlink;
    }

    public void setMinFrames(int minFrames) {

        this.minFrames = minFrames;
    }

    /**
     * Returns this so calls can be chained.
     */
    public DetectConfig setChainDepth(int chainDepth) {

        this.chainDepth = chainDepth;
        return this;
    }

    public void setFrameLimit(int frameLimit) {

        this.frameLimit = frameLimit;
    }

    public void setBrightnessLimit(float brightnessLimit) {

        this.brightnessLimit = brightnessLimit;
    }

    public void setBlurLimit(float blurLimit) {

        this.blurLimit = blurLimit;
    }

    /**
     * Out-of-range input resets to 1, not to the nearest bound: -0.2 and 1.5 both become 1. NaN
     * fails both comparisons and is stored unchanged.
     */
    public void setProgressRatio(float v2) {

        // values outside 0..1 fall back to 1
        if (v2 > 1.0F || v2 < 0.0F) {
            // 1 replaces both too-small and too-large values, so a negative input jumps to the top
            // of the range.
            v2 = 1.0F;
        }

        this.progressRatio = v2;
    }

    public void setModelDir(String modelDir) {

        this.modelDir = modelDir;
    }

    public void setMatchMax(float matchMax) {

        this.matchMax = matchMax;
    }

    public void setChinMax(float chinMax) {

        this.chinMax = chinMax;
    }

    public void setExtraParams(String extraParams) {

        this.extraParams = extraParams;
    }

    public void setEnableHead(boolean enableHead) {

        this.enableHead = enableHead;
    }

    public void setMinActions(int count) {

        this.minActions = count;
    }

    public void setFaceCount(int faceCount) {

        this.faceCount = faceCount;
    }

    public void setEnableBrow(boolean enableBrow) {

        this.enableBrow = enableBrow;
    }

    public void setScaleFactor(float scaleFactor) {

        this.scaleFactor = scaleFactor;
    }

    public void setUseGpu(boolean useGpu) {

        this.useGpu = useGpu;
    }

    public void setMinWidth(float minWidth) {

        this.minWidth = minWidth;
    }

    /**
     * Kept by reference; null is accepted and the field starts as null.
     */
    public void setFlags(int[] flags) {

        this.flags = flags;
    }

    public void setBrowMin(float browMin) {

        this.browMin = browMin;
    }

    public void setOcclusionLimit(float occlusionLimit) {

        this.occlusionLimit = occlusionLimit;
    }

    public void setNoseMin(float noseMin) {

        this.noseMin = noseMin;
    }

    /**
     * Kept by reference; the table and its rows are not copied.
     */
    public void setStringTable(String[][] table) {

        this.stringTable = table;
    }

    public void setBlinkLimit(float blinkLimit) {

        this.blinkLimit = blinkLimit;
    }

    public void setTrackMin(float trackMin) {

        this.trackMin = trackMin;
    }

    public void setStableFrames(int stableFrames) {

        this.stableFrames = stableFrames;
    }

    /** Parses extraParams as a JSON array of ints; null when empty or malformed. */
    public int[] getIntArrayFromJson() {

        // TextUtils.isEmpty treats null and "" alike, so both skip parsing and return null.
        if (!TextUtils.isEmpty(this.extraParams)) {
            try {
                // Valid JSON that is not an array, such as an object, throws JSONException here
                // and ends in null.
                JSONArray array = new JSONArray(this.extraParams);
                // "[]" yields a zero-length array, not null; every call builds a new array.
                int[] intArray = new int[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    // optInt cuts numbers to int (2.7 gives 2) and turns entries it cannot read as
                    // numbers into 0, so [1,"x",3] gives {1, 0, 3}.
                    intArray[i] = array.optInt(i);
                }
                return intArray;
            } catch (JSONException e) {
                // The failure is only printed; callers get null, the same result as for empty
                // input.
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public void setSkipFrames(int skipFrames) {

        this.skipFrames = skipFrames;
    }

    public void setMaxActions(int count) {

        this.maxActions = count;
    }

    public void setMinHeight(float minHeight) {

        this.minHeight = minHeight;
    }

    public void setBrowWidth(float browWidth) {

        this.browWidth = browWidth;
    }

    public void setFrontOnly(boolean frontOnly) {

        this.frontOnly = frontOnly;
    }

    public void setDebugMode(boolean debugMode) {

        this.debugMode = debugMode;
    }

    public void setCheekMax(float cheekMax) {

        this.cheekMax = cheekMax;
    }

    public void setLipMax(float lipMax) {

        this.lipMax = lipMax;
    }

    public void setGlassesScore(float glassesScore) {

        this.glassesScore = glassesScore;
    }

    public void setYawLimit(float yawLimit) {

        this.yawLimit = yawLimit;
    }

    public void setRetryLimit(int retryLimit) {

        this.retryLimit = retryLimit;
    }

    public String getConfigText() {

        return configText;
    }

    public void setEyeMin(float eyeMin) {

        this.eyeMin = eyeMin;
    }

    public void setChinMin(float chinMin) {

        this.chinMin = chinMin;
    }

    public void setSmoothFactor(float smoothFactor) {

        this.smoothFactor = smoothFactor;
    }

    public void setWidthMax(float widthMax) {

        this.widthMax = widthMax;
    }

    public void setBlurMin(float blurMin) {

        this.blurMin = blurMin;
    }

    public void setLogLevel(int logLevel) {

        this.logLevel = logLevel;
    }

    public void setCheekMin(float cheekMin) {

        this.cheekMin = cheekMin;
    }

    public void setCacheSize(int cacheSize) {

        this.cacheSize = cacheSize;
    }

    public void setSampleCount(int sampleCount) {

        this.sampleCount = sampleCount;
    }

    public void setZoomFactor(float zoomFactor) {

        this.zoomFactor = zoomFactor;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {

        this.timeoutSeconds = timeoutSeconds;
    }

    public void setLicenseKey(String licenseKey) {

        this.licenseKey = licenseKey;
    }

    public void setEnableAge(boolean enableAge) {

        this.enableAge = enableAge;
    }

    public void setMatchMin(float matchMin) {

        this.matchMin = matchMin;
    }

    public void setMotionThreshold(float motionThreshold) {

        this.motionThreshold = motionThreshold;
    }

    public void setCheckAge(boolean checkAge) {

        this.checkAge = checkAge;
    }

    public void setContrastLimit(float contrastLimit) {

        this.contrastLimit = contrastLimit;
    }

    public void setRetryCount(int retryCount) {

        this.retryCount = retryCount;
    }

    public void setSizeLimit(float sizeLimit) {

        this.sizeLimit = sizeLimit;
    }

    /**
     * Kept by reference, like the other array setters.
     */
    public void setActionOrder(int[] order) {

        this.actionOrder = order;
    }

    public void setHueMax(float hueMax) {

        this.hueMax = hueMax;
    }

    public void setFaceMargin(float faceMargin) {

        this.faceMargin = faceMargin;
    }

    public void setRatioHigh(float ratioHigh) {

        this.ratioHigh = ratioHigh;
    }

    public void setShakeLimit(float shakeLimit) {

        this.shakeLimit = shakeLimit;
    }

    public void setHeightLimit(float heightLimit) {

        this.heightLimit = heightLimit;
    }

    public void setNoseMax(float noseMax) {

        this.noseMax = noseMax;
    }

    public void setPixelPadding(float pixelPadding) {

        this.pixelPadding = pixelPadding;
    }

    public void setEyeMax(float eyeMax) {

        this.eyeMax = eyeMax;
    }

    public void setFaceSizeMode(int faceSizeMode) {

        this.faceSizeMode = faceSizeMode;
    }

    public void setMaxFrames(int maxFrames) {

        this.maxFrames = maxFrames;
    }

    public void setIouLimit(float iouLimit) {

        this.iouLimit = iouLimit;
    }

    public void setHeightMin(float heightMin) {

        this.heightMin = heightMin;
    }

    public void setEnableMouth(boolean enableMouth) {

        this.enableMouth = enableMouth;
    }

    public void setMaskScore(float maskScore) {

        this.maskScore = maskScore;
    }

    public void setExposureOffset(float exposureOffset) {

        this.exposureOffset = exposureOffset;
    }

    public void setSensorMode(int sensorMode) {

        this.sensorMode = sensorMode;
    }

    public void setExposureLimit(float exposureLimit) {

        this.exposureLimit = exposureLimit;
    }

    public void setBrowMax(float browMax) {

        this.browMax = browMax;
    }
}

/*
 * Validates a liveness session request, loads the native libraries, records tracking events and
 * starts license and config retrieval. startLiveness writes its state into the shared
 * SdkController held in a static field: the listener, the context, the config and, in mode 2, the
 * config callback. A lock-guarded flag lets only one start proceed. A later call reports
 * REQUEST_FREQUENTLY to its own listener and then restores the earlier listener and context. After
 * the parameter, model, camera, permission and network checks, it builds and encodes a JSON
 * request, then either queues an HTTP request (mode 1) or passes the data to the caller's
 * ConfigCallback under a 30-second timer (mode 2). verifyLicenseFile checks a license path and key
 * on their own before PreferenceStore reads the file.
 */
package liveness.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.megvii.lv5.lib.jni.MegAuth;
import com.megvii.lv5.lib.jni.MegDelta;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

import app.liveness.AppUtils;
import app.liveness.DeviceUtil;
import app.liveness.ErrorCode;
import app.liveness.ErrorHandler;
import app.liveness.HeaderBuilder;
import app.liveness.JsonRequest;
import app.liveness.LayoutFlags;
import app.liveness.LicenseCallback;
import app.liveness.LivenessLauncher;
import app.liveness.LogBuffer;
import app.liveness.NetworkClient;
import app.liveness.PreferenceStore;
import app.liveness.RequestManager;
import app.liveness.ResponseHandler;
import app.liveness.ResultCallback;
import app.liveness.SdkController;
import app.liveness.TimeoutTask;
import app.liveness.TrackingReporter;
import app.liveness.VersionInfo;
import p0.ConfigCallback;
import r0.Result2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivenessSdk extends VersionInfo {

    /**
     * The instance is created once, when the JVM first initializes this holder class on the first
     * getInstance call, so no explicit locking is needed.
     */
    public static final class InstanceHolder {
        public static final LivenessSdk INSTANCE = new LivenessSdk();
    }

    public static LivenessSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The private constructor forces all callers through getInstance.
     */
    private LivenessSdk() {}

    /**
     * Checks the filename before the key, so if both are empty the result is 2100, not 2000. A
     * non-empty name that points to no file also gives 2100, and only an existing file reaches
     * PreferenceStore.readLicense.
     */
    public Result2 verifyLicenseFile(String filename,String key) {
        if (TextUtils.isEmpty(filename)) {
            return new Result2(2100);
        }
        if (TextUtils.isEmpty(key)) {
            return new Result2(2000);
        }
        File file = new File(filename);
        if (!file.exists()) {
            return new Result2(2100);
        }
        return PreferenceStore.readLicense(file,key);
    }

    /**
     * Every start call shares this one controller, and failures are reported through whatever
     * listener is stored in it at that moment.
     */
    private static SdkController core;

    static {
        core = SdkController.Holder.INSTANCE;
    }

    public void startLiveness(Context context,
                              LivenessConfig livenessConfig,
                              ConfigCallback configCallback,
                              DetectionListener detectionListener) {

        // With no listener there is nowhere to report a failure, so the call returns silently and
        // leaves the controller untouched.
        if (detectionListener == null) {
            return;
        }
        // The current listener and context are saved before being replaced, so the busy branch
        // below can put them back after notifying the new caller.
        DetectionListener runningListener = core.listener;
        Context runningContext = core.appContext;
        core.listener = detectionListener;
        // The new listener is already installed, so a null context is reported to this caller and
        // not to the earlier one.
        if (context == null) {
            core.fail(1002, String.format("ILLEGAL_PARAMETER:{%s}", "Context"));
            return;
        }
        core.appContext = context.getApplicationContext();
        // The check and set of isDebugMode happen under one lock, so two concurrent calls cannot
        // both pass; the second takes the REQUEST_FREQUENTLY branch.
        synchronized (LivenessLauncher.lock) {
            if (LivenessLauncher.isDebugMode) {
                // In the busy branch a null config only skips the logging; the failure is still
                // reported.
                if (livenessConfig != null) {
                    synchronized (LogBuffer.class) {
                        // The events array is swapped under the LogBuffer class lock, the same
                        // monitor that guards the start-event array below.
                        LogBuffer.events = new JSONArray();
                    }
                    LogBuffer.tag = "";
                    Map<String, Object> headers = new HeaderBuilder(core.appContext).build(livenessConfig.getBiztoken());
                    headers.put("index", 0);
                    TrackingReporter.project = "liveness-sdk";
                    TrackingReporter reporter = TrackingReporter.Holder.INSTANCE;
                    LogBuffer.addEvent(reporter.buildHeader(headers));
                    TrackingReporter.project = "liveness-sdk";
                    LogBuffer.addEvent(reporter.buildEvent("start_init", livenessConfig.getBiztoken(), 4, 1));
                    TrackingReporter.project = "liveness-sdk";
                    LogBuffer.addEvent(reporter.buildEvent("fail_init:REQUEST_FREQUENTLY", livenessConfig.getBiztoken(), 4, 2));
                }
                core.failWith(ErrorCode.REQUEST_FREQUENTLY);
                core.listener = runningListener;
                core.appContext = runningContext;
                return;
            }
            LivenessLauncher.isDebugMode = true;
        }
        try {
            // Both libraries must load before any MegAuth or MegDelta native call further down; if
            // either fails, LOAD_LIB_FAILED is reported and the method stops.
            System.loadLibrary("megface_v5");
            System.loadLibrary("faceidlivenessv5");
        } catch (UnsatisfiedLinkError | SecurityException e) {
            // loadLibrary reports a missing library with an Error, not an Exception.
            e.printStackTrace();
            core.failWith(ErrorCode.LOAD_LIB_FAILED);
            return;
        }
        // The config is checked only after the busy guard and the library load, so a null config
        // still sets the busy flag and loads the libraries.
        if (livenessConfig == null) {
            core.fail(1002, String.format("ILLEGAL_PARAMETER:{%s}", "MegLiveDetectPrivateConfig"));
            return;
        }
        core.config = livenessConfig;
        // The start-event buffer and the tracking index are reset, so each session's start events
        // begin again from index 0.
        LogBuffer.startTag = "";
        synchronized (LogBuffer.class) {
            LogBuffer.startEvents = new JSONArray();
        }
        TrackingReporter.project = "liveness-sdk";
        TrackingReporter reporter = TrackingReporter.Holder.INSTANCE;
        TrackingReporter.setIndex(0);
        TrackingReporter.project = "liveness-sdk";
        LogBuffer.addStartEvent(reporter.buildStart("start_init", core.config.getBiztoken(), 4));
        // Example: a sequence of length 3 with a null count sets the count to 3; a count of 2 with
        // a sequence of length 3 fails; no sequence and a null count sets the count to 1.
        if (livenessConfig.getLivenessType() == LivenessType.Initiative_Flash) {
            Integer livenessActionCount = core.config.getInitiativeLivenessActionCount();
            int[] seqsArray = core.config.getLivenessMegliveTypes();
            if (seqsArray != null && seqsArray.length > 0) {
                // A non-empty sequence must pass DeviceUtil.isValidPermutation4 before its length
                // is compared with the count.
                if (!DeviceUtil.isValidPermutation4(seqsArray)) {
                    core.fail(1002, String.format("ILLEGAL_PARAMETER:{%s}", "configItem"));
                    return;
                }
                if (livenessActionCount != null) {
                    // The Integer is unboxed here, so values are compared, not references.
                    if (livenessActionCount != seqsArray.length) {
                        core.fail(1002, String.format("ILLEGAL_PARAMETER:{%s}", "configItem"));
                        return;
                    }
                } else {
                    core.config.setInitiativeLivenessActionCount(seqsArray.length);
                }
            } else if (livenessActionCount == null) {
                core.config.setInitiativeLivenessActionCount(1);
            }
        }
        // Mode 1 needs a URL and mode 2 needs a config callback. Any other mode value passes these
        // checks, but no request is sent at the end.
        if (core.config.getMode() == 1) {
            if (TextUtils.isEmpty(core.config.getUrl())) {
                core.fail(1002, String.format("ILLEGAL_PARAMETER:{%s}", "MegLiveDetectPrivateConfig:url"));
                return;
            }
        } else if (core.config.getMode() == 2) {
            if (configCallback == null) {
                core.fail(1002, String.format("ILLEGAL_PARAMETER:{%s}", "getConfigCallback"));
                return;
            }
            core.configCallback = configCallback;
        }
        // The remaining checks run in a fixed order (model path, model file, camera, permission,
        // network), and the first one that fails decides the reported error.
        if (TextUtils.isEmpty(core.config.getModelPath())) {
            core.fail(1002, String.format("ILLEGAL_PARAMETER:{%s}", "MegLiveDetectConfig:modelPath"));
            return;
        }

        if (!DeviceUtil.verifyModelFile(core.appContext, core.config.getModelPath(), null)) {
            core.fail(1002, String.format("ILLEGAL_PARAMETER:{%s}", "MegLiveDetectConfig:modelPath"));
            return;
        }
        if (!DeviceUtil.hasCamera(core.appContext)) {
            core.failWith(ErrorCode.DEVICE_NOT_SUPPORT);
            return;
        }

        if (!DeviceUtil.hasCameraPermission(core.appContext)) {
            core.failWith(ErrorCode.NO_CAMERA_PERMISSION);
            return;
        }
        if (!DeviceUtil.isNetworkConnected(core.appContext)) {
            core.failWith(ErrorCode.NETWORK_ERROR);
            return;
        }

        Map<String, Object> headers = new HeaderBuilder(core.appContext).build(core.config.getBiztoken());
        TrackingReporter.project = "liveness-sdk";
        // nextIndex is computed from the current field value and is used both in the header and in
        // setIndex. The track event below pre-increments the index, so it takes one more than the
        // field's value at that point.
        int nextIndex = TrackingReporter.index + 1;
        headers.put("index", nextIndex);
        TrackingReporter.project = "liveness-sdk";
        TrackingReporter.setIndex(nextIndex);
        TrackingReporter.project = "liveness-sdk";
        LogBuffer.addStartEvent(reporter.buildHeader(headers));

        TrackingReporter.project = "liveness-sdk";
        String bizToken = core.config.getBiztoken();
        JSONObject header;
        // When tracking is disabled, no event is built and null is passed to addStartEvent.
        if (!TrackingReporter.disabled) {
            try {
                header = new JSONObject();
                header.put("type", "track");
                header.put("project", TrackingReporter.project);
                header.put("event_id", UUID.randomUUID().toString());
                header.put("time", System.currentTimeMillis());
                header.put("event", "start_get_license_and_config");
                JSONObject properties = new JSONObject();
                properties.put("liveness", 4);
                properties.put("biz_token", bizToken);
                properties.put("try_times", 0);
                properties.put("index", ++TrackingReporter.index);
                header.put("properties", properties);
                TrackingReporter.lastEvent = "start_get_license_and_config";
            } catch (JSONException e) {
                e.printStackTrace();
                header = null;
            }
        } else {
            header = null;
        }
        LogBuffer.addStartEvent(header);
        // These native settings are applied before the auth context is requested below, and the
        // license path points to a tmp_data folder under the app's files directory.
        MegAuth.nativeSetCloudPubkey(0);
        LayoutFlags.enabled = true;
        MegAuth.nativeSetLicencePath(core.appContext == null ? "" : new File(core.appContext.getFilesDir(), "tmp_data").getAbsolutePath());

        //是否需要更新license,0代表不需要更新，1代表需要更新
        int isUpdatedLicense = (DeviceUtil.getExpireTime(core.appContext) > 0L) ? 0 : 1;
        // A fresh random UUID is passed on each call, so auth_msg differs from one start to the
        // next.
        String auth_msg = MegAuth.nativeGetContext(UUID.randomUUID().toString(), "MegLiveStill 3.0.0A");
        // The same key goes into the request body and into the mode 1 and mode 2 callbacks.
        String keyStr = DeviceUtil.getLicenseKey();

        LivenessConfig config = core.config;
        // If any put throws JSONException, request_data stays null and the call fails below with
        // request_data_is_null.
        String request_data = null;
        JSONObject requestJson = new JSONObject();
        try {
            // An empty biz token is sent as "default-token"; the mode 1 body applies the same
            // substitution.
            requestJson.put("biz_token", TextUtils.isEmpty(config.getBiztoken()) ? "default-token" : config.getBiztoken());
            requestJson.put("auth_msg", auth_msg);
            requestJson.put("version", "MegLiveStill 5.7.0A");
            requestJson.put("bundle_id", core.appContext.getPackageName());
            requestJson.put("key", keyStr);
            requestJson.put("is_update_license", isUpdatedLicense);
            requestJson.put("os", "android");
            JSONObject model = new JSONObject();
            model.put("model", Build.MODEL);
            model.put("version", Build.VERSION.RELEASE);
            requestJson.put("model", model);
            JSONObject livenessJson = new JSONObject();
            config.getLivenessType().getIndex();
            livenessJson.put("liveness_type", config.getLivenessType().getIndex());
            // Each branch depends on the enum position of the liveness type and reads its own set
            // of timeout and count fields. Only position 2 adds the meglive sequence, and only
            // when one is set.
            int ordinal = config.getLivenessType().ordinal();
            if (ordinal == 0) {
                livenessJson.put("liveness_timeout", config.getLivenessTimeout());
                livenessJson.put("liveness_action_count", config.getLivenessActionCount());
            } else if (ordinal == 1) {
                livenessJson.put("flash_liveness_timeout", config.getFlashLivenessTimeout());
                livenessJson.put("flash_color_count", config.getFlashColorCount());
                livenessJson.put("flash_light", config.isFlashLight() ? 1 : 0);
            } else if (ordinal == 2) {
                livenessJson.put("liveness_timeout", config.getInitiativeLivenessTimeout());
                // The Initiative_Flash check above fills this count whenever it is null, so only
                // that liveness type is sure to have it set before intValue is called.
                livenessJson.put("liveness_action_count", config.getInitiativeLivenessActionCount().intValue());
                livenessJson.put("flash_liveness_timeout", config.getInitiativeLivenessFlashTimeout());
                livenessJson.put("flash_color_count", config.getInitiativeFlashColorCount());
                int[] megliveTypes = config.getLivenessMegliveTypes();
                if (megliveTypes != null && megliveTypes.length > 0) {
                    JSONArray sequence = new JSONArray();
                    for (int i = 0; i < megliveTypes.length; i++) {
                        sequence.put(megliveTypes[i]);
                    }
                    livenessJson.put("meglive_sequence", sequence);
                }
            } else if (ordinal == 3) {
                livenessJson.put("distance_liveness_timeout", config.getDistanceStepTimeout());
                livenessJson.put("flash_liveness_timeout", config.getDistanceFlashStepTimeout());
                livenessJson.put("flash_color_count", config.getDistanceFlashColorCount());
            }
            requestJson.put("config", livenessJson);
            // Persistent device id, generated on first use
            String deviceId = PreferenceStore.getDeviceId(core.appContext);
            if (TextUtils.isEmpty(deviceId)) {
                // The new id is saved at once, so later calls send the same did.
                deviceId = UUID.randomUUID().toString();
                PreferenceStore.saveDeviceId(core.appContext, deviceId);
            }
            requestJson.put("did", deviceId);
            requestJson.put("sdk_internal_version", "3");
            requestJson.put("sdk_version_number", "57000");
            // The request JSON goes through MegDelta.encodeDelta and then Base64 with flag 2
            // (NO_WRAP), which yields one line with no breaks. That string is written to the
            // "license" file and becomes request_data.
            String encoded = Base64.encodeToString(MegDelta.encodeDelta(requestJson.toString().getBytes()), 2);
            PreferenceStore.writeFile(core.appContext, encoded.getBytes(), "license");
            request_data = encoded;
        } catch (JSONException e) {
        }
        if (request_data != null) {
            if (core.appContext != null) {
                // All entries of the preferences file named by the current prefsName are cleared
                // before prefsName is switched, so the clear applies to the old name and not to
                // "meglive_data_pe".
                SharedPreferences preferences = core.appContext.getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.commit();
            }
            PreferenceStore.licenseSaved = true;
            AppUtils.prefsName = "meglive_data_pe";
        } else {
            core.fail(1002, String.format("ILLEGAL_PARAMETER:{%s}", "request_data_is_null"));
            return;
        }

        if (core.config.getMode() == 1) {
            NetworkClient networkClient = NetworkClient.getInstance();
            Context requestContext = core.appContext;
            String url = core.config.getUrl();
            String requestBizToken = core.config.getBiztoken();
            // One LicenseCallback, built with the controller and the key, is shared by both the
            // response handler and the error handler.
            LicenseCallback licenseCallback = new LicenseCallback(core, keyStr);
            JSONObject body = new JSONObject();
            try {
                body.put("biz_token", (requestBizToken == null || requestBizToken.length() == 0) ? "default-token" : requestBizToken);
                body.put("data", request_data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap requestHeaders = new HashMap<>();
            requestHeaders.put("User-Agent", new HeaderBuilder(requestContext).getUserAgent());
            JsonRequest request = new JsonRequest(networkClient, url, body,
                    new ResponseHandler(networkClient, licenseCallback),
                    new ErrorHandler(networkClient, licenseCallback), requestHeaders);
            // The 2000 ms timeout is set on the manager before the request is added.
            RequestManager.getInstance(requestContext).timeoutMs = 2000;
            RequestManager.getInstance(requestContext).addRequest(request);
        } else if (core.config.getMode() == 2) {
            // The 30-second TimeoutTask is scheduled before the caller's getConfig runs, so a
            // callback that never answers still gets handled by the timer.
            core.timer = new Timer();
            TimeoutTask timeoutTask = new TimeoutTask(core);
            core.timer.schedule(timeoutTask, 30000L);
            core.configCallback.getConfig(request_data, new ResultCallback(core, keyStr));
        }
    }
}

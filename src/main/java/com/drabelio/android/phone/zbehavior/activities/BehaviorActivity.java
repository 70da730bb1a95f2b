/*
 * Hosts one behavior-collection or captcha screen inside the biometric container and turns its
 * outcome into a container response. onCreate validates the container state, applies the requested
 * locale, logs start events, registers for results, builds a full-screen frame and picks a
 * fragment class from the JSON config, which bindActivityFragment loads by name. Touch and hover
 * events go to that fragment before normal dispatch. Every outcome, including the system-error
 * dialog, is posted to ResultBus as a BehaviorResult and comes back through onResult. onResult
 * logs exit events, maps the code to a sub-code, sends the response and finishes.
 */
package com.drabelio.android.phone.zbehavior.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.alipay.mobile.security.bio.service.local.apsecurity.ApSecurityService;
import com.alipay.mobile.security.bio.workspace.BioFragmentContainer;
import com.alipay.mobile.security.bio.workspace.BioFragmentResponse;
import com.ap.drabelio.hot.reload.ViewLoadService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.drabelio.android.phone.zbehavior.constant.ErrorMessages;
import com.drabelio.android.phone.zbehavior.fragment.BehaviorCollectFragment;
import com.drabelio.android.phone.zbehavior.fragment.BehaviorFragment;
import com.drabelio.android.phone.zbehavior.fragment.FlipFragment;
import com.drabelio.android.phone.zbehavior.fragment.MotionCollectFragment;
import com.drabelio.android.phone.zbehavior.fragment.ShakeCaptchaFragment;
import com.drabelio.android.phone.zbehavior.fragment.TouchFragment;
import com.drabelio.android.phone.zbehavior.service.ZbehaviorService;

import java.util.HashMap;
import java.util.Locale;

import result.ResultBus;
import result.BehaviorResult;
import result.ResultListener;

import config.BehaviorConfig;

import track.BehaviorTracker;

import drabelio.ap.com.toolkit.R2;
import drabelio.ap.com.toolkit.ui.DialogHelper;

/**
 * Listens on ResultBus from onCreate until onDestroy, so a result posted by the hosted fragment or
 * by alertSystemError reaches onResult.
 */
public class BehaviorActivity extends BioFragmentContainer implements ResultListener {

    /**
     * Fragment bound by bindActivityFragment; null until binding succeeds, so event forwarding and
     * back handling skip it before then.
     */
    protected Fragment mFragment = null;
    /**
     * Fully qualified class name of the fragment to show, set by changeFragment and loaded by
     * reflection.
     */
    protected String mTarget = "";
    /**
     * Arguments shared with the fragment; a reused fragment gets these merged into its own
     * arguments.
     */
    protected Bundle mArgs = new Bundle();

    private FrameLayout container;
    /**
     * Pixel height of the top band (48dp plus status bar), set in onCreate and passed to the
     * fragment as "title_height".
     */
    private int titleHeight = 0;

    /**
     * Fetched lazily from BioServiceManager the first time start or result events need to be
     * written.
     */
    private ZbehaviorService behaviorService;

    /**
     * Raw JSON config string, kept so it can be written with the start event.
     */
    private String cfg;

    private void bindActivityFragment() {
        ClassLoader classLoader = getClassLoader();
        Class<?> fragmentClass;
        try {
            // Loading with initialize set to true runs the class's static initializers; an unknown
            // name shows the system-error dialog instead of a fragment.
            fragmentClass = Class.forName(mTarget, true, classLoader);
        } catch (ClassNotFoundException ignore) {
            alertSystemError();
            return;
        }

        try {
            // The tag has the form "BehaviorActivity:<container id>:<class name>", so an existing
            // fragment of the same class in the same container is found and reused instead of
            // duplicated.
            String tag = makeTag(container.getId(), fragmentClass.getName());
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The cast throws if the loaded class is not a BehaviorFragment, and the outer catch
            // then shows the system-error dialog.
            BehaviorFragment fragment = (BehaviorFragment) fragmentManager.findFragmentByTag(tag);

            if (fragment != null) {
                // setArguments throws IllegalStateException once the fragment is added and its
                // state saved, so that failure is swallowed and the fragment keeps running without
                // the new arguments.
                if (fragment.getArguments() == null) {
                    try {
                        fragment.setArguments(mArgs);
                    } catch (IllegalStateException ignore) {
                    }
                } else {
                    fragment.getArguments().putAll(mArgs);
                }
                ft.attach(fragment);
            } else {
                // newInstance needs a public no-argument constructor; its failure also ends in the
                // system-error dialog.
                fragment = (BehaviorFragment) fragmentClass.newInstance(); // 不存在创建
                fragment.setArguments(mArgs);
                ft.replace(container.getId(), fragment, tag);
            }
            // Commits even when the activity state is already saved, accepting that this
            // transaction may be lost on restore.
            ft.commitAllowingStateLoss();
            mFragment = fragment;
        } catch (Exception ignore) {
            alertSystemError();
        }
    }

    private int getStatusBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 24dp when the platform dimension is missing, for example ceil(24 × 2.625)
        // = 63 px at density 2.625.
        int result = (resourceId > 0) ? resources.getDimensionPixelSize(resourceId) : (int) Math.ceil(24 * resources.getDisplayMetrics().density);
        return result;
    }

    /**
     * Must run before sendStartEvents and onResult, which look the service up by class.
     */
    private void registerBioService() {
        // register bio service
        BioServiceManager.getCurrentInstance().putBioService(
                ZbehaviorService.class.getName(),
                ZbehaviorService.class);
    }

    /**
     * Writes the "startZbehavior" event with the config and device brand, then "ztech_enter" with
     * the module kind and whether an accelerometer exists.
     */
    private void sendStartEvents() {
        if (behaviorService == null) {
            behaviorService = BioServiceManager.getCurrentInstance().getBioService(
                    ZbehaviorService.class);
        }

        cfg = mBioAppDescription.getCfg();

        HashMap<String, String> bizProperties = new HashMap<>();
        bizProperties.put("productId", "drabelio_zbehavior");
        bizProperties.put("sdkVersion", "1.0");
        bizProperties.put("bisToken", mBioAppDescription.getBistoken());
        // The static token is tried first; the service instance is asked only when it is empty,
        // and a null token is still stored if both fail.
        String apdidToken = ApSecurityService.getStaticApDidToken();
        if (TextUtils.isEmpty(apdidToken)) {
            ApSecurityService apSecurityService = BioServiceManager.getCurrentInstance().getBioService(
                    ApSecurityService.class);
            if (apSecurityService != null) {
                apdidToken = apSecurityService.getApDidToken();
            }
        }
        bizProperties.put("apdidToken", apdidToken);
        behaviorService.addExtProperties(bizProperties);
        // 埋点：开始
        HashMap<String, String> metaInfo = new HashMap<>();
        metaInfo.put("params", cfg);
        metaInfo.put("deviceBrand", Build.BRAND);
        behaviorService.write("startZbehavior", metaInfo);


        HashMap<String, String> metaInfo1 = new HashMap<>();
        try {
            // 模块
            BehaviorConfig config = JSON.parseObject(mBioAppDescription.getCfg(), BehaviorConfig.class);
            // Input mode 0 is logged as "screen" and any other mode as "captcha"; if parsing or
            // the sensor lookup throws, "ztech_enter" is written with whatever keys were set
            // before the failure.
            metaInfo1.put("module", config.getInputMode() == 0 ? "screen" : "captcha");

            // 是否有加速器
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            if (null == sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)) {
                metaInfo1.put("hasAcceleration", "0");
            } else {
                metaInfo1.put("hasAcceleration", "1");
            }
        } catch (Exception ignored) {
        }
        behaviorService.write("ztech_enter", metaInfo1);
    }

    private void initContainerView() {
        container = new FrameLayout(this);
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerLayoutParams);
        // A fixed framework id gives the container a stable id for makeTag and for fragment
        // replacement.
        container.setId(android.R.id.primary);
        setContentView(container);
    }

    private String makeTag(int viewId, String target) {
        return getClass().getSimpleName() + ":" + viewId + ":" + target;
    }

    /**
     * The posted event comes back to onResult through ResultBus, so callers never build the
     * response themselves.
     */
    private void responseWithCode(int errorCode, BioUploadResult uploadResult) {
        BehaviorResult event = new BehaviorResult();
        event.code = errorCode;
        event.uploadResult = uploadResult;
        ResultBus.getInstance().post(event);
    }

    /**
     * "zh-CN" gives Locale("zh","CN"), "en" gives Locale("en"), and "en-" splits to one item
     * because trailing empties are dropped; "a-b-c" keeps the current first locale.
     */
    private void updateLocale(String language) {
        if (null == language) {
            return;
        }

        try {
            Configuration cfg = getResources().getConfiguration();
            Locale locale;
            if (language.contains("-")) {
                String[] localeItems = language.split("-");
                if (localeItems.length == 2) {
                    locale = new Locale(localeItems[0], localeItems[1]);
                } else if (localeItems.length == 1) {
                    locale = new Locale(localeItems[0]);
                } else {
                    locale = getResources().getConfiguration().getLocales().get(0);
                }

            } else {
                locale = new Locale(language);
            }
            // Updating the base context's resources makes strings loaded afterwards, including the
            // fragment's, use the new locale; any failure leaves the current locale in place.
            cfg.setLocale(locale);
            getBaseContext()
                    .getResources()
                    .updateConfiguration(cfg,
                            getResources().getDisplayMetrics()
                    );
        } catch (Exception e) {
        }
    }

    /**
     * Points the view-loading service at this activity; a null service throws here, because
     * onCreate does not catch it.
     */
    private void updateViewLoadServiceContext() {
        ViewLoadService loadService = BioServiceManager.getCurrentInstance().getBioService(
                ViewLoadService.class);
        loadService.setContext(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, which is why this comes
        // before initContainerView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);

        // Without the service manager or an app description nothing below can run, so the activity
        // closes without posting a result.
        if (BioServiceManager.getCurrentInstance() == null) {
            finish();
            return;
        }
        if (mBioAppDescription == null) {
            finish();
            return;
        }

        // At density 3.0 with the 24dp fallback status bar this is 144 + 72 = 216 px.
        titleHeight = (int) (getResources().getDisplayMetrics().density * 48) + getStatusBarHeight();

        // 1. register bio service
        registerBioService();

        // 2. update locale
        updateLocale((String) mBioAppDescription.getExtProperty().get("locale"));

        // 3. update ViewLoadService
        updateViewLoadServiceContext();

        // 4. send start events
        sendStartEvents();

        // 5. register result listener
        ResultBus.getInstance().register(this);

        // 6. init container view
        initContainerView();

        // 7. show fragment
        changeFragment();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops ResultBus from delivering to a destroyed activity.
        ResultBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        boolean superCall = true;
        // The fragment may consume back presses by returning true; otherwise the default back
        // handling runs.
        if (mFragment instanceof BehaviorFragment) {
            BehaviorFragment fragment = (BehaviorFragment) mFragment;
            if (fragment.onBackPressed()) {
                superCall = false;
            }
        }
        if (superCall) {
            super.onBackPressed();
        }
    }

    protected void alertSystemError() {
        DialogHelper helper = new DialogHelper(this);
        // Returns early while the helper reports a dialog already showing, so the error event is
        // not tracked again.
        if (helper.isShowing()) {
            return;
        }
        BehaviorTracker behaviorTracker = new BehaviorTracker();
        behaviorTracker.track("systemException_error");

        helper.alert(R2.string.system_error_title(),
                R2.string.system_error_msg(),
                R2.string.system_error_got_it(),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Dismissing the dialog posts code 205, which onResult maps to the
                        // system-error sub-code before finishing.
                        responseWithCode(205, null);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, null, null);
    }

    protected void changeFragment() {
        try {
            BehaviorConfig config = JSON.parseObject(mBioAppDescription.getCfg(), BehaviorConfig.class);

            // Mode 1 takes the captcha type from the first module; an empty module list or a null
            // type throws and the catch closes the activity.
            if (config.getInputMode() == 1) {
                String captchaType = config.getModules().get(0).getColl().getCaptchaType();
                switch (captchaType) {
                    case "press":
                        mTarget = TouchFragment.class.getName();
                        break;
                    case "shake":
                        mTarget = ShakeCaptchaFragment.class.getName();
                        break;
                    case "swipe":
                        mTarget = MotionCollectFragment.class.getName();
                        break;
                    case "flip":
                        mTarget = FlipFragment.class.getName();
                        break;
                    // An unknown captcha type closes the activity without posting a result.
                    default:
                        finish();
                        return;
                }
            } else {
                mTarget = BehaviorCollectFragment.class.getName();
            }

            mArgs.putSerializable("bio", mBioAppDescription);
            mArgs.putSerializable("config", config);
            // Negative input modes are passed as 0, so -1 becomes 0 while 2 stays 2.
            mArgs.putInt("input_mode", config.getInputMode() > 0 ? config.getInputMode() : 0);
            mArgs.putString("input_type", config.getInputType());
            mArgs.putInt("title_height", titleHeight);
        } catch (Exception e) {
            finish();
            return;
        }
        bindActivityFragment();
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        // The fragment receives every hover event, whether the first pointer is in the top band or
        // below it, before normal view dispatch continues.
        if (motionEvent.getY(0) <= titleHeight) {
            MotionEvent.obtain(motionEvent).setAction(MotionEvent.ACTION_HOVER_EXIT);
            if (mFragment instanceof BehaviorFragment) {
                ((BehaviorFragment) mFragment).handleHoverEvent(motionEvent);
            }
        } else {
            if (null != mFragment && mFragment instanceof BehaviorFragment) {
                ((BehaviorFragment) mFragment).handleHoverEvent(motionEvent);
            }
        }

        return super.dispatchGenericMotionEvent(motionEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Touch events are forwarded the same way; the return value still comes from normal
        // dispatch, so forwarding never consumes an event.
        if (motionEvent.getY(0) <= titleHeight) {
            MotionEvent.obtain(motionEvent).setAction(MotionEvent.ACTION_UP);
            if (mFragment instanceof BehaviorFragment) {
                ((BehaviorFragment) mFragment).handleTouchEvent(motionEvent);
            }
        } else {
            if (null != mFragment && mFragment instanceof BehaviorFragment) {
                ((BehaviorFragment) mFragment).handleTouchEvent(motionEvent);
            }
        }

        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onResult(BehaviorResult event) {
        HashMap<String, String> metaInfo = new HashMap<>();
        metaInfo.put("zbehaviorResult", Integer.toString(event.code));
        if (behaviorService == null) {
            behaviorService = BioServiceManager.getCurrentInstance().getBioService(
                    ZbehaviorService.class);
        }

        HashMap<String, String> metaInfo1 = new HashMap<>();
        try {
            // 模块
            BehaviorConfig config = JSON.parseObject(mBioAppDescription.getCfg(), BehaviorConfig.class);
            metaInfo1.put("module", config.getInputMode() == 0 ? "screen" : "captcha");
        } catch (Exception ignored) {
        }
        // 埋点：结束
        behaviorService.write("ztech_exit", metaInfo1);

        behaviorService.write("endZbehavior", metaInfo);


        BioFragmentResponse response = new BioFragmentResponse();
        BioUploadResult uploadResult = event.uploadResult;
        if (null != uploadResult) {
            // Only product return code 1001 counts as success; the whole upload result is also
            // kept as JSON under "upload_response".
            response.isSucess = (uploadResult.productRetCode == 1001);
            response.suggest = uploadResult.productRetCode;
            response.resultMessage = uploadResult.subMsg;
            // store raw upload response
            response.ext.put("upload_response", JSON.toJSONString(uploadResult));
        }

        response.errorCode = event.code;
        // Extras from the event are merged after "upload_response", so an event key of the same
        // name replaces it.
        response.ext.putAll(event.ext);

        response.token = getAppDescription().getBistoken();

        // Each known event code maps to a fixed sub-code and formatted message; codes not listed
        // leave the sub-code and message unset.
        if (event.code == 205) {
            response.subCode = ErrorMessages.systemErrorCode;
            response.subMsg = ErrorMessages.formatMessage(response.subCode);
        } else if (event.code == 209) {
            response.subCode = ErrorMessages.tooManyAttemptsCode;
            response.subMsg = ErrorMessages.formatMessage(response.subCode);
        } else if (event.code == 202) {
            response.subCode = ErrorMessages.interruptedCode;
            response.subMsg = ErrorMessages.formatMessage(response.subCode);
        } else if (event.code == 203) {
            response.subCode = ErrorMessages.timeoutCode;
            response.subMsg = ErrorMessages.formatMessage(response.subCode);
        } else if (event.code == 207) {
            response.subCode = ErrorMessages.noNetworkCode;
            response.subMsg = ErrorMessages.formatMessage(response.subCode);
        } else if (event.code == 208) {
            // For 208 the server's own sub-code and message are preferred, and the quality-failure
            // sub-code is used only when no upload result arrived.
            BioUploadResult subUploadResult = event.uploadResult;
            if (subUploadResult != null) {
                response.subCode = subUploadResult.subCode;
                response.subMsg = subUploadResult.subMsg;
            } else {
                response.subCode = ErrorMessages.qualityFailedCode;
                response.subMsg = ErrorMessages.formatMessage(response.subCode);
            }
        } else if (event.code == 301) {
            response.subCode = ErrorMessages.userQuitCode;
            response.subMsg = ErrorMessages.formatMessage(response.subCode);
        }

        sendResponse(response);

        // Finishing follows sending, so the caller receives the response before the screen closes.
        finishActivity(false);
    }

}

package com.megvii.lv5.sdk.detect.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.megvii.lv5.lib.jni.MegDelta;
import com.megvii.lv5.sdk.R;
import com.megvii.lv5.sdk.detect.action.ActionLivenessActivity;
import com.megvii.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;
import com.megvii.lv5.sdk.detect.color.FlashLivenessActivity;
import com.megvii.lv5.sdk.detect.distance.DistanceFlashDetectActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.UUID;

import app.liveness.AgreementTouchListener;
import liveness.CreditTouchListener;
import app.liveness.DetectConfig;
import app.liveness.DeviceUtil;
import app.liveness.DisplayUtils;
import app.liveness.ErrorCode;
import liveness.FlashSdkController;
import liveness.GuideLayoutRunnable;
import app.liveness.LayoutFlags;
import app.liveness.LogBuffer;
import app.liveness.NetworkClient;
import app.liveness.PreferenceStore;
import app.liveness.ResourceLookup;
import app.liveness.SdkController;
import liveness.ToastHolder;
import app.liveness.TrackingReporter;
import app.liveness.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This guide screen is shown before liveness detection. It collects consent to the user agreement
 * and the optional credit agreement, and records tracking events for each step. On begin it hands
 * its launch extras on to the detection activity matching liveness_type. On back or cancel it
 * reports USER_CANCEL.
 */
public class GrantActivity extends Activity implements View.OnClickListener{

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_megvii_liveness_begin_detect) {
            // Begin is blocked only while the agreement row is shown and unchecked. When
            // showAgreement hides the row, detection starts without the box being checked.
            if(!agreementCheckBox.isChecked() && agreementLayout.getVisibility() != View.GONE){
                Context context = getApplicationContext();
                // The toast is built once with the application context and cached in a static
                // field. Later clicks reuse it. onDestroy clears the field, so the next instance
                // builds it again.
                if (ToastHolder.toast == null) {
                    Toast toast = new Toast(context);
                    toast.setView(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.megvii_liveness_agreement_toast, null));
                    toast.setGravity(Gravity.CENTER, 0, 250);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    ToastHolder.toast = toast;
                }
                ToastHolder.toast.show ();
                // The shared trackViewOnClick at the end of onClick is skipped by early returns.
                // Each return path therefore calls it itself, so every click is tracked exactly
                // once.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The credit choice is saved on every begin click, including clicks that are then
            // rejected as too fast. It is false when the credit row is hidden, because onCreate
            // unchecks it.
            AppUtils.putPreference(getApplicationContext(), "credit_is_check", creditCheckBox.isChecked());
            // Clicks within 1500 ms of the previous one are ignored
            boolean fastClick;
            // lastClickTime is static and shared with other screens, so it is read and written
            // under the PreferenceStore class lock. It is updated even when the click is rejected,
            // so steady tapping keeps extending the window. With taps at 0, 1000 and 2000 ms, only
            // the first starts detection. The second is 1000 ms after the first and the third is
            // 1000 ms after the second, so both fall within 1500 ms.
            synchronized (PreferenceStore.class) {
                long now = System.currentTimeMillis();
                fastClick = now - PreferenceStore.lastClickTime <= 1500L;
                PreferenceStore.lastClickTime = now;
            }
            if (!fastClick){
                TrackingReporter.project = "FaceIDZFAC";
                JSONObject passEvent = null;
                if (!TrackingReporter.disabled) {
                    try {
                        JSONObject event = new JSONObject();
                        event.put("type", "track");
                        event.put("project", TrackingReporter.project);
                        event.put("event_id", UUID.randomUUID().toString());
                        event.put("time", System.currentTimeMillis());
                        event.put("event", "pass_guide_page");
                        JSONObject properties = new JSONObject();
                        properties.put("liveness", livenessType);
                        properties.put("biz_token", bizToken);
                        properties.put("try_times", 0);
                        // Each event gets the next value of a shared sequence number. The
                        // increment happens only when tracking is enabled and the event is being
                        // built.
                        properties.put("index", ++TrackingReporter.eventIndex);
                        event.put("properties", properties);
                        TrackingReporter.lastEvent = "pass_guide_page";
                        passEvent = event;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // passEvent is still null if tracking is disabled or building the JSON failed. It
                // is appended either way.
                LogBuffer.append(passEvent);
                Intent intent;
                // Routing by liveness type: 1 or 3 goes to flash, 2 to action, 5 to action-flash
                // and 7 to distance-flash. Only the flash branch omits the volume extras.
                if (livenessType == 1 || livenessType == 3) {
                    intent = new Intent(this, FlashLivenessActivity.class);
                    intent.putExtra("liveness_type", livenessType);
                    intent.putExtra("videoKey", videoKey);
                    intent.putExtra("apiKey", apiKey);
                    intent.putExtra("verticalDetection", verticalDetection);
                    intent.putExtra("isShowLogo", showLogo);
                    intent.putExtra("host", host);

                } else if (livenessType == 2) {
                    intent = new Intent(this, ActionLivenessActivity.class);
                    intent.putExtra("liveness_type", livenessType);
                    intent.putExtra("videoKey", videoKey);
                    intent.putExtra("apiKey", apiKey);
                    intent.putExtra("verticalDetection", verticalDetection);
                    intent.putExtra("isShowLogo", showLogo);
                    intent.putExtra("host", host);
                    intent.putExtra("autoAdjustVolume", autoAdjustVolume);
                    intent.putExtra("suggestVolume", suggestVolume);

                } else if (livenessType == 5) {
                    intent = new Intent(this, ActionFlashLivenessActivity.class);
                    intent.putExtra("liveness_type", livenessType);
                    intent.putExtra("videoKey", videoKey);
                    intent.putExtra("apiKey", apiKey);
                    intent.putExtra("verticalDetection", verticalDetection);
                    intent.putExtra("isShowLogo", showLogo);
                    intent.putExtra("host", host);
                    intent.putExtra("autoAdjustVolume", autoAdjustVolume);
                    intent.putExtra("suggestVolume", suggestVolume);
                } else if(livenessType == 7) {
                    intent = new Intent(this, DistanceFlashDetectActivity.class);
                    intent.putExtra("liveness_type", livenessType);
                    intent.putExtra("videoKey", videoKey);
                    intent.putExtra("apiKey", apiKey);
                    intent.putExtra("verticalDetection", verticalDetection);
                    intent.putExtra("isShowLogo", showLogo);
                    intent.putExtra("host", host);
                    intent.putExtra("autoAdjustVolume", autoAdjustVolume);
                    intent.putExtra("suggestVolume", suggestVolume);
                } else {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                intent.putExtra("language", this.language);
                intent.putExtra("mediaSourcePath", this.mediaSourcePath);
                // The detection activity is started in a new task, and the guide is finished right
                // after. Backing out of detection therefore does not return to this page.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                this.finish();
            }
        } else if (id == R.id.linearlayout_checkbox_hot_area) {
            // Tapping the hot area toggles the agreement box. The event name records the state the
            // box is switching to, and the event is logged before the box changes.
            if(!agreementCheckBox.isChecked()){
                TrackingReporter.project = "FaceIDZFAC";
                JSONObject agreeEvent = null;
                if (!TrackingReporter.disabled) {
                    try {
                        JSONObject event = new JSONObject();
                        event.put("type", "track");
                        event.put("project", TrackingReporter.project);
                        event.put("event_id", UUID.randomUUID().toString());
                        event.put("time", System.currentTimeMillis());
                        event.put("event", "agree_face_agreement");
                        JSONObject properties = new JSONObject();
                        properties.put("liveness", livenessType);
                        properties.put("biz_token", bizToken);
                        properties.put("try_times", 0);
                        properties.put("index", ++TrackingReporter.eventIndex);
                        event.put("properties", properties);
                        TrackingReporter.lastEvent = "agree_face_agreement";
                        agreeEvent = event;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LogBuffer.append(agreeEvent);
                agreementCheckBox.setChecked(true);

            }else{
                TrackingReporter.project = "FaceIDZFAC";
                JSONObject disagreeEvent = null;
                if (!TrackingReporter.disabled) {
                    try {
                        JSONObject event = new JSONObject();
                        event.put("type", "track");
                        event.put("project", TrackingReporter.project);
                        event.put("event_id", UUID.randomUUID().toString());
                        event.put("time", System.currentTimeMillis());
                        event.put("event", "disagree_face_agreement");
                        JSONObject properties = new JSONObject();
                        properties.put("liveness", livenessType);
                        properties.put("biz_token", bizToken);
                        properties.put("try_times", 0);
                        properties.put("index", ++TrackingReporter.eventIndex);
                        event.put("properties", properties);
                        TrackingReporter.lastEvent = "disagree_face_agreement";
                        disagreeEvent = event;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LogBuffer.append(disagreeEvent);
                agreementCheckBox.setChecked(false);

            }
        } else if (id == R.id.ll_bar_left || id == R.id.tv_bar_title) {
            cancelLiveness();
        } else if (id == R.id.linearlayout_checkbox_hot_area_credit) {
            // The credit box is toggled the same way, with its own pair of event names.
            if(!creditCheckBox.isChecked()){
                TrackingReporter.project = "FaceIDZFAC";
                JSONObject agreeEvent = null;
                if (!TrackingReporter.disabled) {
                    try {
                        JSONObject event = new JSONObject();
                        event.put("type", "track");
                        event.put("project", TrackingReporter.project);
                        event.put("event_id", UUID.randomUUID().toString());
                        event.put("time", System.currentTimeMillis());
                        event.put("event", "agree_credit_agreement");
                        JSONObject properties = new JSONObject();
                        properties.put("liveness", livenessType);
                        properties.put("biz_token", bizToken);
                        properties.put("try_times", 0);
                        properties.put("index", ++TrackingReporter.eventIndex);
                        event.put("properties", properties);
                        TrackingReporter.lastEvent = "agree_credit_agreement";
                        agreeEvent = event;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LogBuffer.append(agreeEvent);
                creditCheckBox.setChecked(true);

            }else{
                TrackingReporter.project = "FaceIDZFAC";
                JSONObject disagreeEvent = null;
                if (!TrackingReporter.disabled) {
                    try {
                        JSONObject event = new JSONObject();
                        event.put("type", "track");
                        event.put("project", TrackingReporter.project);
                        event.put("event_id", UUID.randomUUID().toString());
                        event.put("time", System.currentTimeMillis());
                        event.put("event", "disagree_credit_agreement");
                        JSONObject properties = new JSONObject();
                        properties.put("liveness", livenessType);
                        properties.put("biz_token", bizToken);
                        properties.put("try_times", 0);
                        properties.put("index", ++TrackingReporter.eventIndex);
                        event.put("properties", properties);
                        TrackingReporter.lastEvent = "disagree_credit_agreement";
                        disagreeEvent = event;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LogBuffer.append(disagreeEvent);
                creditCheckBox.setChecked(false);

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void cancelLiveness() {
        TrackingReporter.project = "FaceIDZFAC";
        TrackingReporter tracker = TrackingReporter.Holder.INSTANCE;
        // Two events are appended in order: leaving the guide page, then the user-cancel failure.
        LogBuffer.append(tracker.buildEvent("exit_guide_page", bizToken, livenessType));
        TrackingReporter.project = "FaceIDZFAC";
        LogBuffer.append(tracker.buildEvent("fail_detect:user_cancel", bizToken, livenessType));
        // The two events above are appended before LogBuffer.getContent() is read, so they are
        // included in the delta that is sent. Reordering these steps would drop them from the
        // upload.
        if (!LayoutFlags.useLegacy) {
            // config is only assigned near the end of onCreate. Cancelling before onCreate has
            // finished would dereference null here.
            String request = PreferenceStore.buildRequest(4, 3003, config.livenessMode, null, 0, 0.0F, null, 0);
            byte[] detail = MegDelta.getDeltaWithoutVideo(LogBuffer.getContent(), request, "");
            NetworkClient.getInstance().send(getApplicationContext(),host ,bizToken,2,detail,-1,null);
        }
        // The same flag decides whether the legacy or the flash controller receives USER_CANCEL.
        // The payload is an empty byte array.
        if (LayoutFlags.useLegacy) {
            SdkController.Holder.INSTANCE.notifyResult(ErrorCode.USER_CANCEL, "", null, "".getBytes());
        } else {
            FlashSdkController.Holder.INSTANCE.notifyResult(ErrorCode.USER_CANCEL, "", null, "".getBytes());
        }
        finish();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.megvii_liveness_guide_activity);
        // Defaults when an extra is absent: liveness type 2, vertical detection 3, suggested
        // volume 50, and no logo. The token is read from the lowercase key "biztoken".
        livenessType = getIntent().getIntExtra("liveness_type", 2);
        videoKey = getIntent().getStringExtra("videoKey");
        apiKey = getIntent().getStringExtra("apiKey");
        bizToken = getIntent().getStringExtra("biztoken");
        verticalDetection = getIntent().getIntExtra("verticalDetection", 3);
        showLogo = getIntent().getBooleanExtra("isShowLogo", false);
        host = getIntent().getStringExtra("host");
        autoAdjustVolume = getIntent().getBooleanExtra("autoAdjustVolume", false);
        suggestVolume = getIntent().getIntExtra("suggestVolume", 50);
        language = getIntent().getStringExtra("language");
        mediaSourcePath  = getIntent().getStringExtra("mediaSourcePath");
        // The language is applied before any localized strings are resolved below.
        PreferenceStore.applyLanguage(this, language);
        TrackingReporter.project = "FaceIDZFAC";
        JSONObject enterEvent = null;
        if (!TrackingReporter.disabled) {
            try {
                JSONObject event = new JSONObject();
                event.put("type", "track");
                event.put("project", TrackingReporter.project);
                event.put("event_id", UUID.randomUUID().toString());
                event.put("time", System.currentTimeMillis());
                event.put("event", "enter_guide_page");
                JSONObject properties = new JSONObject();
                properties.put("liveness", livenessType);
                properties.put("biz_token", bizToken);
                properties.put("try_times", 0);
                properties.put("index", ++TrackingReporter.eventIndex);
                event.put("properties", properties);
                TrackingReporter.lastEvent = "enter_guide_page";
                enterEvent = event;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogBuffer.append(enterEvent);

        mainLayout          = findViewById(R.id.rl_megvii_liveness_guide_main);
        leftBarImageView    = findViewById(R.id.img_bar_left);
        // Drawables, strings and colors are resolved through ResourceLookup from key strings
        // stored in resources, rather than by fixed resource ids.
        leftBarImageView.setImageDrawable (PreferenceStore.createHighlightDrawable (this,
                ResourceLookup.getInstance(this).getDrawableId(getResources ().getString (R.string.key_liveness_home_back_highlight)),
                ResourceLookup.getInstance(this).getDrawableId(getResources ().getString (R.string.key_liveness_home_back_normal))));
        guideTitleView      = findViewById(R.id.tv_megvii_liveness_guide_title);
        guideTitleView.setText(getResources().getString(ResourceLookup.getInstance(this).getStringId (getString (R.string.key_liveness_home_agreementpage_top_title_text))));
        guideTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.meglive_liveness_home_agreementpage_title_text_size));
        agreementCheckBox   = findViewById(R.id.cb_megvii_liveness_user_agreement);
        agreementCheckBox.setBackground(PreferenceStore.createSelectorDrawable(this,
                ResourceLookup.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_agreement_selected)),
                ResourceLookup.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_agreement_noselected))));
        creditCheckBox = findViewById(R.id.cb_megvii_liveness_user_credit);
        creditCheckBox.setBackground(PreferenceStore.createSelectorDrawable(this,
                ResourceLookup.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_agreement_selected)),
                ResourceLookup.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_agreement_noselected))));
        beginButton         = findViewById(R.id.bt_megvii_liveness_begin_detect);
        beginButton.setOnClickListener(this);
        beginButton.setText(getResources().getString(ResourceLookup.getInstance(this).getStringId(getString (R.string.key_liveness_home_agreementpage_bottom_button_title_text))));
        int beforeClickColor = ResourceLookup.getInstance(this).getColorId(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color));
        int afterClickColor = ResourceLookup.getInstance(this).getColorId(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_after_click_color));
        // A 40 dp radius gives the begin button its rounded ends.
        int cornerRadius = DisplayUtils.dpToPx(GrantActivity.this, 40.0F);
        // Rounded button: after-click color while pressed, before-click color otherwise
        StateListDrawable buttonBackground = new StateListDrawable();
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setShape(GradientDrawable.RECTANGLE);
        pressedDrawable.setCornerRadius(cornerRadius);
        pressedDrawable.setColor(getResources().getColor(afterClickColor));
        buttonBackground.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setCornerRadius(cornerRadius);
        normalDrawable.setColor(getResources().getColor(beforeClickColor));
        // A StateListDrawable uses the first state set that matches. The empty set matches every
        // state, so it must be added after the pressed state, or the pressed color would never
        // show.
        buttonBackground.addState(new int[0], normalDrawable);
        beginButton.setBackground(buttonBackground);
        agreementCheckboxArea     = findViewById(R.id.linearlayout_checkbox_hot_area);
        agreementCheckboxArea.setOnClickListener(this);
        creditCheckboxArea  = findViewById(R.id.linearlayout_checkbox_hot_area_credit);
        creditCheckboxArea.setOnClickListener(this);
        agreementLayout     = findViewById(R.id.ll_megvii_liveness_agreement);
        creditLayout = findViewById(R.id.ll_megvii_liveness_credit);
        if(PreferenceStore.getConfig(getApplicationContext()).showAgreement){
            agreementLayout.setVisibility(View.VISIBLE);
        }else{
            agreementLayout.setVisibility(View.GONE);
        }

        String creditLink = PreferenceStore.getConfig(getApplicationContext()).creditLink;
        // The credit row is shown only when a non-empty credit link is configured. Both null and
        // "" hide it.
        if(TextUtils.isEmpty(creditLink)){
            creditLayout.setVisibility(View.GONE);
        }else{
            creditLayout.setVisibility(View.VISIBLE);
        }
        agreementLinkView   = findViewById(R.id.tv_user_agreement_link);
        agreementLinkView.setText(getResources().getString(ResourceLookup.getInstance(this).getStringId(getString(R.string.key_liveness_home_agreement_text))));
        agreementLinkView.setTextColor(getResources().getColor(ResourceLookup.getInstance(this).getColorId(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color))));
        // A transparent highlight keeps a tap on the link text from leaving a colored selection
        // behind.
        agreementLinkView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        agreementLinkView.setOnTouchListener(new AgreementTouchListener(this));
        creditLinkView = findViewById(R.id.tv_user_credit_link);
        creditLinkView.setText(getResources().getString(ResourceLookup.getInstance(this).getStringId(getString(R.string.key_liveness_home_credit_text))));
        creditLinkView.setTextColor(getResources().getColor(ResourceLookup.getInstance(this).getColorId(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color))));
        creditLinkView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        creditLinkView.setOnTouchListener(new CreditTouchListener(this));
        leftBarLayout       = findViewById(R.id.ll_bar_left);
        leftBarLayout.setOnClickListener(this);
        titleView           = findViewById(R.id.tv_bar_title);
        titleView.setOnClickListener(this);
        int titleNormalColor = getResources().getColor(ResourceLookup.getInstance(this).getColorId(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color)));
        int titlePressedColor = getResources().getColor(ResourceLookup.getInstance(this).getColorId(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_after_click_color)));
        // The same first-match rule applies here: the pressed entry must come before the empty
        // catch-all.
        titleView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{titlePressedColor, titleNormalColor}));
        tipsView            = findViewById(R.id.tv_megvii_liveness_guide_tips);
        tipsView.setText(getResources().getString(ResourceLookup.getInstance(this).getStringId(getString(R.string.key_liveness_home_agreementpage_bottom_title_text))));
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.meglive_liveness_home_agreementpage_bottom_title_text_size));
        imageLayout         = findViewById(R.id.rl_megvii_liveness_image);
        centerImageView     = findViewById(R.id.iv_megvii_liveness_image);
        centerImageView.setImageDrawable(getResources().getDrawable(ResourceLookup.getInstance(this).getDrawableId((getResources().getString(R.string.key_agreement_image_center)))));

        // Both boxes start unchecked on every creation. The saved credit preference is not read
        // back here.
        agreementCheckBox.setChecked(false);
        creditCheckBox.setChecked(false);
        poweredByView = findViewById(R.id.iv_megvii_powerby);
        if (!showLogo) {
            poweredByView.setVisibility(View.GONE);
        } else {
            poweredByView.setVisibility(View.VISIBLE);
            poweredByView.setImageDrawable(getResources().getDrawable(ResourceLookup.getInstance(this).getDrawableId((getResources().getString(R.string.key_liveness_logo_icon)))));
        }

        helper = new ToastHolder(getApplicationContext());
        // The retry count comes from preferences with 3 as the default. This replaces the field's
        // initial value.
        retryCount = (Integer) AppUtils.getPreference(this, "megvii_liveness_retry_count", 3);
        // cancelLiveness reads config.livenessMode.
        config = PreferenceStore.getConfig(getApplicationContext());

        ResourceLookup.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_agreement_noselected));
        ResourceLookup.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_agreement_selected));
        ResourceLookup.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_home_back_highlight));
        ResourceLookup.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_home_back_normal));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static toast lets the next guide instance build its own.
        if (ToastHolder.toast != null) {
            ToastHolder.toast = null;
        }
        helper = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is posted to the button so it runs from the UI thread queue after onResume returns,
        // not during it.
        beginButton.post(new GuideLayoutRunnable(this));
        DeviceUtil.hideSystemBars(this);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // This forces fontScale to 1 so the system font size does not resize the page's
        // pixel-sized text and layout. The override has to be applied before the context's
        // resources are first used, which is why it comes before super.attachBaseContext.
        if (newBase.getResources().getConfiguration().fontScale != 1) {
            Configuration overrideConfiguration = new Configuration(newBase.getResources().getConfiguration());
            overrideConfiguration.fontScale = 1;
            applyOverrideConfiguration(overrideConfiguration);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handled as a user cancel. Returning true keeps the default back
        // handling from running as well.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        cancelLiveness();
        return true;
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents are also passed to the push tracking helper.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    public static final int defaultCode = 0;
    public TextView titleView;
    public LinearLayout leftBarLayout;
    public RelativeLayout mainLayout;
    public ImageView leftBarImageView;
    public TextView guideTitleView;
    public LinearLayout agreementCheckboxArea;
    public LinearLayout creditCheckboxArea;
    public RelativeLayout imageLayout;
    public ImageView centerImageView;
    public CheckBox agreementCheckBox;
    public CheckBox creditCheckBox;
    public TextView tipsView;
    public ImageView poweredByView;
    public LinearLayout agreementLayout;
    public LinearLayout creditLayout;
    public Button beginButton;
    public TextView agreementLinkView;
    public TextView creditLinkView;
    public int livenessType;
    public String videoKey;
    public String apiKey;
    public String bizToken;
    public int verticalDetection;
    public boolean showLogo;
    public String host;
    public int retryCount = 3;
    public ToastHolder helper;
    public PreferenceStore config;

    public boolean autoAdjustVolume;
    public int suggestVolume;
    public String language;
    public String mediaSourcePath;

}

/*
 * Runs one behavior-capture screen. It reads its arguments, records touch or hover strokes that
 * begin below the title bar as MotionData into motionDataList, and draws them on a TraceView. It
 * then sends a prepared byte blob through BehaviorUploader. onCreate reads the arguments, wires
 * the upload callback and sets up the prompt sound; onInitView then creates the dialog helper and
 * title bar. The upload callback routes product return codes to success, retry, quit, network and
 * system-error paths, and results leave through responseWithCode on ResultBus. Subclasses hook
 * into stroke start and end and supply the failure text.
 */
package com.drabelio.android.phone.zbehavior.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadCallBack;
import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.alipay.mobile.security.bio.service.BioUploadService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.drabelio.android.phone.zbehavior.data.MotionData;
import com.drabelio.android.phone.zbehavior.render.TitleBarRenderer;
import com.drabelio.android.phone.zbehavior.view.TraceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import config.BehaviorConfig;
import config.CaptchaConfig;
import result.BehaviorResult;
import result.ResultBus;
import res.BehaviorStrings;
import res.R;
import track.BehaviorTracker;
import track.NumberHelper;
import ui.LayoutHelper;
import ui.UploadState;
import upload.BehaviorUploader;
import drabelio.ap.com.toolkit.R2;
import drabelio.ap.com.toolkit.ui.DialogHelper;
import drabelio.ap.com.toolkit.ui.TitleBar;

public class BehaviorFragment extends BaseFragment {
    /**
     * Length in milliseconds of the vibration that marks the start and end of a stroke.
     */
    private final long vibrateMs = 75L;
    private MediaPlayer soundPlayer;
    /**
     * Single background thread for delayed accessibility events; it is shut down in onDestroy,
     * after which scheduling is rejected.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Every recorded event of the strokes so far, in arrival order; recordMotion appends to it and
     * normalizeActions can rewrite the actions in place.
     */
    protected final List<MotionData> motionDataList = new ArrayList<>();
    // 记录页面传入参数
    protected int titleHeight = 0;
    /**
     * Passed to LayoutHelper to pick the layout; read from the input_mode argument, default 0.
     */
    protected int layoutMode = 0;
    protected String inputType;
    /**
     * Counts server quality failures (code 2002); it is only ever incremented here.
     */
    protected int retryCount = 0;

    protected CaptchaConfig collection;
    protected BioAppDescription bioDescription;
    protected BehaviorConfig remoteConfig;
    protected String bioToken;
    protected int moduleCount = 1;
    protected int pageNo = 1;
    /**
     * Position in remoteConfig's module list used by formatConfigs; reset to 0 in initData, after
     * a quality failure and in onDestroy.
     */
    protected int moduleIndex = 0;
    /**
     * Bytes sent by uploadBlob together with blobKey and the blobUtf8 flag; while it is null,
     * uploadBlob shows the system error alert instead.
     */
    protected byte[] blob;
    protected byte[] blobKey;
    protected boolean blobUtf8;
    protected BehaviorUploader uploader;
    protected BioUploadService uploadService;
    /**
     * True from a stroke start below the title bar until that stroke ends; events are recorded
     * only while it is set.
     */
    boolean recording = false;
    /**
     * While set, both event handlers consume every event and record nothing; the upload callback
     * clears it on every response.
     */
    boolean blocked = false;

    protected TitleBar titleBar;
    protected TextView messageView;
    protected TraceView traceView;

    // 用户行为记录
    protected BehaviorTracker behaviorLogger;
    protected DialogHelper dialogHelper;

    protected ImageView imageView;

    /**
     * Chooses the stream for the prompt sound by trying the accessibility, then the music, then
     * the notification volume. The player is created and rewound only when the volume read is
     * nonzero.
     */
    private void initSound() {
        int result;
        int usage = AudioManager.STREAM_NOTIFICATION;
        // fall back to the next stream only when a volume query throws
        try {
            result = ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_ACCESSIBILITY);
            usage = AudioManager.STREAM_ACCESSIBILITY;
        } catch (Throwable t) {
            try {
                result = ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
                usage = AudioManager.STREAM_MUSIC;
            } catch (Throwable t2) {
                try {
                    result = ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                } catch (Throwable t3) {
                    // All three queries threw, so result 0 makes the block below skip player
                    // setup.
                    usage = AudioManager.STREAM_ACCESSIBILITY;
                    result = 0;
                }
            }
        }

        // only prepare the player when the stream is not muted
        if (result != 0) {
            try {
                if (null == soundPlayer) {
                    // Created once and reused. MediaPlayer.create returns null on failure; the
                    // catch below then absorbs the error, soundPlayer stays null, and playSound
                    // does nothing.
                    soundPlayer = MediaPlayer.create(getActivity(), R.raw.prompt_sound);
                }
                // seek to the beginning
                soundPlayer.seekTo(0);
                soundPlayer.setAudioStreamType(usage);
            } catch (Throwable t) {
            }
        }

    }


    /**
     * Logs the upload as ended with code 999 and closes the progress dialog. It then offers retry
     * or exit: retry sends the same blob again through uploadBlob, and exit posts code 207.
     */
    private void handleNetWorkError(String errorMsg) {
        behaviorLogger.onUploadEnd(0, 0, 999);
        setUploadState(UploadState.UPLOAD_END_FAIL);
        behaviorLogger.onAlertShow("network_error");
        // The isShowing check keeps a second alert from stacking when another response arrives
        // while one is open.
        if (dialogHelper != null && !dialogHelper.isShowing()) {
            setUploadState(UploadState.ALERT);
            String message = R2.string.network_error_msg();
            dialogHelper.alert(R2.string.network_error_title(),
                    message,
                    R2.string.network_error_retry(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            behaviorLogger.onAlertChoose("network_error", Integer.toString(1));
                            // The progress dialog goes up before the same blob is sent
                            // again.
                            setUploadState(UploadState.UPLOADING);
                            uploadBlob();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, R2.string.network_error_exit(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            behaviorLogger.onAlertChoose("network_error", Integer.toString(0));
                            responseWithCode(207, null);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
        }
    }

    private void initUpload() {
        // Needs both values from initData. Without either, there is no uploader or callback, and
        // uploadBlob sends nothing.
        if (null == bioDescription || null == remoteConfig) {
            return;
        }
        uploader = new BehaviorUploader(getActivity(), bioDescription,
                remoteConfig);
        uploader.init();


        // With no running bio service there is no upload service to register with, so the activity
        // closes.
        if (null == BioServiceManager.getCurrentInstance()) {
            getActivity().finish();
            return;
        }
        uploadService = BioServiceManager.getCurrentInstance()
                .getBioService(BioUploadService.class);
        // clearUp runs before addCallBack, so it cannot remove the callback added here.
        uploadService.clearUp();
        uploadService.addCallBack(new BioUploadCallBack() {
            @Override
            public boolean onResponse(final BioUploadResult bioUploadResult) {
                // Every response lifts the block, letting input through again, for example after a
                // quality retry.
                blocked = false;

                // 3001 and 3002 go to the network alert, 2002 to a quality retry, 2001 to a
                // failure quit (209), 1001 to success (500), and any other code to the system
                // error alert.
                switch (bioUploadResult.productRetCode) {
                    case 3001:
                    case 3002: {
                        setUploadState(UploadState.UPLOAD_END_FAIL);
                        handleNetWorkError(bioUploadResult.subMsg);
                        break;
                    }
                    case 2002:
                        setUploadState(UploadState.UPLOAD_END_FAIL);
                        handleFailRetry(bioUploadResult);
                        break;
                    case 2001:
                        behaviorLogger.onUploadEnd(1, 0, bioUploadResult.productRetCode);
                        setUploadState(UploadState.UPLOAD_END_FAIL);
                        failQuit(bioUploadResult);
                        break;
                    case 1001:
                        behaviorLogger.onUploadEnd(1, 1, 1001);
                        setUploadState(UploadState.UPLOAD_END_SUCCESS);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (dialogHelper != null) {
                                    dialogHelper.dismissDialog();
                                }
                                responseWithCode(500, bioUploadResult);
                            }
                        }, collection.getArrowStackTime() > 0 ? collection.getArrowStackTime() : 0L);
                        break;
                    default: {
                        behaviorLogger.onUploadEnd(1, 0, bioUploadResult.productRetCode);
                        setUploadState(UploadState.UPLOAD_END_FAIL);
                        setUploadState(UploadState.ALERT);
                        alertSystemError();
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Asks the user to confirm leaving. Cancel only logs the choice, while confirm posts code 301.
     * Nothing is shown when the helper is missing or a dialog is already up.
     */
    private void interrupt() {
        if (dialogHelper != null && !dialogHelper.isShowing()) {
            behaviorLogger.onAlertShow("active_exit");
            dialogHelper.alert(BehaviorStrings.TextProvider.exitTitle(),
                    null,
                    BehaviorStrings.TextProvider.exitCancelText(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            behaviorLogger.onAlertChoose("active_exit", Integer.toString(1));
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    },
                    BehaviorStrings.TextProvider.exitConfirmText(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            behaviorLogger.onAlertChoose("active_exit", Integer.toString(0));
                            responseWithCode(301, null);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
        }
    }

    /**
     * Called when a stroke starts; subclasses may override.
     */
    protected void onStrokeStart() {
        // Default do nothing.
    }

    /**
     * Called when a stroke ends; subclasses may override.
     */
    protected void onStrokeEnd() {
        // Default do nothing.
    }

    /**
     * Moves the drawing origin to the first pointer's rounded position. The path is reset only
     * while the origin is still (0, 0), so later strokes are added to the same path.
     */
    private void startTrace(MotionEvent event) {
        if ((traceView.ori_x == 0) && (traceView.ori_y == 0)) {
            traceView.path.reset();
        }
        traceView.ori_x = Math.round(event.getX(0));
        traceView.ori_y = Math.round(event.getY(0));
        traceView.path.moveTo(traceView.ori_x, traceView.ori_y);
    }

    /**
     * Builds one MotionData from the event: its time, its masked action, and for each pointer its
     * x/y plus size and pressure rounded to 6 places. A two-finger event therefore yields two
     * coordinate pairs. It then adds pointer 0's rounded position to the trace, redraws it, and
     * appends the record.
     */
    private void recordMotion(MotionEvent event) {
        int action = event.getActionMasked();
        int pointerCount = event.getPointerCount();
        int pointerIndex = 0;
        MotionData motionData = new MotionData();
        motionData.setEventTime(event.getEventTime());
        motionData.setAction(action);

        for (int i = 0; i < pointerCount; i++) {
            pointerIndex = i;
            ArrayList<Float> coordinate = new ArrayList<Float>();
            coordinate.add(event.getX(pointerIndex));
            coordinate.add(event.getY(pointerIndex));
            motionData.getCoordinate().add(coordinate);

            motionData.getSize().add(NumberHelper.round(event.getSize(pointerIndex), 6));
            motionData.getPressure().add(NumberHelper.round(event.getPressure(pointerIndex), 6));

            List<List<Float>> historyMotion = new ArrayList<>();
            List<Float> historyPressure = new ArrayList<>();
            List<Float> historySize = new ArrayList<>();
            List<Long> historyEventTime = new ArrayList<>();
            for (int historyIndex = 0; historyIndex < event.getHistorySize(); historyIndex++) {
                List<Float> historyCoordinate = new ArrayList<>();
                historyCoordinate.add(event.getHistoricalX(pointerIndex, historyIndex));
                historyCoordinate.add(event.getHistoricalY(pointerIndex, historyIndex));
                historyMotion.add(historyCoordinate);
                historyPressure.add(event.getHistoricalPressure(pointerIndex, historyIndex));
                historySize.add(event.getHistoricalSize(pointerIndex, historyIndex));
                historyEventTime.add(event.getHistoricalEventTime(historyIndex));
            }
        }

        int ori_x = Math.round(event.getX(0));
        int ori_y = Math.round(event.getY(0));
        String message = String.format("Secret Signal: 开始进行触屏模式绘制，%s，%s", ori_x, ori_y);
        traceView.add(ori_x, ori_y);
        traceView.invalidate();
        motionDataList.add(motionData);
    }

    /**
     * Shows at most one system error alert at a time, with a single button whose click posts code
     * 205.
     */
    @Override
    protected void alertSystemError() {
        if (dialogHelper == null) {
            return;
        }
        if (dialogHelper.isShowing()) {
            return;
        }

        behaviorLogger.onAlertShow("systemException_error");
        dialogHelper.alert(R2.string.system_error_title(),
                R2.string.system_error_msg(),
                R2.string.system_error_got_it(),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        behaviorLogger.onAlertChoose("systemException_error", Integer.toString(1));
                        dialog.dismiss();
                        responseWithCode(205, null);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, null, null);
    }

    /**
     * Handles hover events (touch exploration) and records the stroke.
     */
    public boolean handleHoverEvent(MotionEvent event) {
        if (blocked) {
            return true;
        }

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_HOVER_ENTER) {
            onStrokeStart();
            startTrace(event);
            // Recording starts only if the hover began below the title bar and touch exploration
            // is on.
            if (traceView.ori_y > titleHeight && isAccessibilityTouchEnabled()) {
                vibrator.vibrate(vibrateMs);
                recording = true;
            }
        }

        // Exit ends the stroke without being recorded. Every other action while recording is
        // recorded, including the enter that just set recording.
        if (action == MotionEvent.ACTION_HOVER_EXIT) {
            if (recording) {
                if (isAccessibilityTouchEnabled()) {
                    vibrator.vibrate(vibrateMs);
                }
                onStrokeEnd();
                recording = false;
            }
        } else if (recording) {
            recordMotion(event);
        }

        return true;
    }

    /**
     * Handles touch events and records the stroke.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        if (blocked) {
            return true;
        }

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) { //第一个手指按下屏幕
            onStrokeStart();
            startTrace(event);
            // Example: with titleHeight 120, a press at y 80 starts nothing, while a press at y
            // 300 vibrates and starts recording; that ACTION_DOWN is then recorded through the
            // else branch.
            if (traceView.ori_y > titleHeight) {
                vibrator.vibrate(vibrateMs);
                recording = true;
            }
        }

        // ACTION_UP ends the stroke and is not recorded, while pointer down/up and move events in
        // between are recorded.
        if (action == MotionEvent.ACTION_UP) {//最后一个手指离开了屏幕;
            if (recording) {
                onStrokeEnd();
                recording = false;
            }
        } else if (recording) {
            recordMotion(event);
        }
        return true;
    }

    /**
     * Reports the failure and returns the fail response with its code.
     */
    public void failQuit(BioUploadResult bioUploadResult) {
        // Logs the alert shown, the quit and the choice one after another without showing any
        // dialog, then posts code 209 with the result.
        behaviorLogger.onAlertShow("overthreshold_error");
        behaviorLogger.onFailQuit();
        behaviorLogger.onAlertChoose("overthreshold_error", Integer.toString(1));
        responseWithCode(209, bioUploadResult);
    }

    /**
     * Resolves the layout for the current input mode.
     */
    @Override
    protected int getLayoutId() {
        int layoutId;
        layoutId = LayoutHelper.getLayoutId(getActivity(), layoutMode);

        return layoutId;
    }

    /**
     * 读取模块配置信息
     */
    protected void formatConfigs() {
        if (remoteConfig == null) {
            return;
        }
        // moduleIndex must be within the module list, or get throws.
        collection = remoteConfig.getModules().get(moduleIndex).getColl();
        pageNo = collection.getPageNo();
        behaviorLogger.setPageNo(pageNo);
        if (traceView != null) {
            // traceView can still be null when this runs before the view exists, so the display
            // count is pushed only when the view is there.
            traceView.setDisplayNum(collection.getDisplayNum());
        }
    }

    /**
     * Rewrites hover actions in place so that hover strokes read like touch strokes: hover move
     * becomes move, enter becomes down, and exit becomes up. Null entries and other actions are
     * left as they are.
     */
    protected void normalizeActions(List<MotionData> motionDataList) {
        if (null == motionDataList) {
            return;
        }

        for (MotionData motionData : motionDataList) {
            if (null == motionData) {
                continue;
            }

            switch (motionData.getAction()) {
                case MotionEvent.ACTION_HOVER_MOVE:
                    motionData.setAction(MotionEvent.ACTION_MOVE);
                    break;
                case MotionEvent.ACTION_HOVER_ENTER:
                    motionData.setAction(MotionEvent.ACTION_DOWN);
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    motionData.setAction(MotionEvent.ACTION_UP);
                    break;
            }
        }
    }

    /**
     * Handles a failed server quality check and restarts from the first module.
     */
    protected void handleFailRetry(BioUploadResult bioUploadResult) {
        // Counts the failure, logs it, and shows and announces the subclass message. It then
        // returns to module 0, page 1, and reloads that module's config.
        retryCount++;
        behaviorLogger.onUploadEnd(1, 0, 2002);
        setUploadState(UploadState.UPLOAD_END_FAIL);
        behaviorLogger.onRetry();
        behaviorLogger.onAlertShow("serverQuality_error");
        final String message = getFailMessage();
        messageView.setText(message);
        traceView.setContentDescription(null);
        traceView.announceForAccessibility(message);
        moduleIndex = 0;
        pageNo = 1;
        formatConfigs();
    }

    /**
     * Empty by default; subclasses supply the text shown and announced after a quality failure.
     */
    protected String getFailMessage() {
        return "";
    }

    protected void handleUploading() {
        // Before onInitView creates the helper, no progress dialog can appear.
        if (null != dialogHelper) {
            dialogHelper.showProgressDialog("", false, null, true);
        }
    }

    protected void hotReloadUI() {
        TitleBarRenderer titleBarRenderer = new TitleBarRenderer(titleBar);
        titleBarRenderer.render();
    }

    protected void checkModel() {
        try {
            TextUtils.isEmpty(Build.MODEL);
        } catch (Throwable e) {

        }
    }

    /**
     * Reads the arguments passed to this fragment.
     */
    protected void initData() {
        // getArguments must be non-null; it expects bio, config, input_mode, input_type and
        // title_height.
        bioDescription = (BioAppDescription) getArguments().getSerializable("bio");
        remoteConfig = (BehaviorConfig) getArguments().getSerializable("config");
        layoutMode = getArguments().getInt("input_mode", 0);
        inputType = getArguments().getString("input_type", "enroll");
        // Without a description, config or module list the activity closes, and the method returns
        // before moduleCount and titleHeight are set.
        if (null == bioDescription || null == remoteConfig || null == remoteConfig.getModules()) {
            getActivity().finish();
            return;
        }
        moduleCount = remoteConfig.getModules().size();
        moduleIndex = 0;
        pageNo = 1;
        bioToken = bioDescription.getBistoken();
        titleHeight = getArguments().getInt("title_height", 0);
    }

    /**
     * True only when accessibility and touch exploration are both on; any error, for example no
     * activity attached, yields false.
     */
    public boolean isAccessibilityTouchEnabled() {
        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (!accessibilityManager.isEnabled() || !accessibilityManager.isTouchExplorationEnabled()) {
                return false;
            } else {
                return true;
            }
        } catch (Throwable t) {
            return false;
        }
    }

    public void playSound() {
        try {
            // Plays only if initSound created a player; errors are swallowed.
            if (null != soundPlayer) {
                soundPlayer.start();
            }
        } catch (Throwable t) {
        }
    }

    protected void sendAccessibilityEventDelayed(final View view, final int eventType) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                view.sendAccessibilityEvent(eventType);
            }
        };
        // Runs 600 ms later on the scheduler thread and skips the event if the activity is gone or
        // finishing by then.
        scheduler.schedule(task, 600, TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean onBackPressed() {
        // Back always opens the exit prompt and returns true, consuming the press.
        interrupt();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a bio service instance the activity closes before anything else runs.
        if (null == BioServiceManager.getCurrentInstance()) {
            getActivity().finish();
            return;
        }
        // initData must run first, because initUpload needs the description and config it reads.
        initData();
        initUpload();
        behaviorLogger = new BehaviorTracker();
        initSound();
    }


    @Override
    public void onDestroy() {
        // reset global state.
        moduleIndex = 0;
        // Resets the module position and drops the blob. The helper is released and set to null,
        // so late callbacks that check dialogHelper skip their dialogs.
        pageNo = 1;
        blobKey = null;
        blob = null;

        if (dialogHelper != null) {
            dialogHelper.forceDismissDialog();
            dialogHelper.release();
            dialogHelper = null;
        }
        if (null != uploader) {
            uploader = null;
        }
        uploadService = null;
        scheduler.shutdown();
        try {
            if (soundPlayer != null) {
                soundPlayer.release();
                soundPlayer = null; // no leak
            }
        } catch (Throwable t) {
            // ignore
        }
        super.onDestroy();
    }

    @Override
    protected void onInitView() {
        // The helper exists only from here on, so alerts raised earlier are skipped.
        dialogHelper = new DialogHelper(getActivity());
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBackContentDescription(BehaviorStrings.TextProvider.backDescription());
        titleBar.setClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                interrupt();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // Shown when initData found no description or config.
        if (null == bioDescription || null == remoteConfig) {
            alertSystemError();
        }

        hotReloadUI();
    }

    /**
     * Updates the dialogs for the given upload state.
     *
     * @param uploadState 状态参数，必填
     */
    protected void setUploadState(UploadState uploadState) {
        // UPLOADING shows the progress dialog, and both end states close any open dialog; ALERT
        // and any other state do nothing here.
        switch (uploadState) {
            case UPLOADING:
                handleUploading();
                break;
            case UPLOAD_END_FAIL:
            case UPLOAD_END_SUCCESS:
                if (dialogHelper != null) {
                    dialogHelper.dismissDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the result code and the upload result.
     *
     * @param errorCode        错误码
     * @param bioUploadResult  校验结果
     */
    public void responseWithCode(int errorCode, BioUploadResult bioUploadResult) {
        // Codes posted by this class are 500 for success, 209 for a failure quit, 301 for a user
        // exit, 207 for a network exit and 205 for a system error.
        BehaviorResult behaviorResult = new BehaviorResult();
        behaviorResult.code = errorCode;
        behaviorResult.uploadResult = bioUploadResult;
        ResultBus.getInstance().post(behaviorResult);
    }

    protected void uploadBlob() {
        // Without a blob the system error alert is shown. The upload start is logged even
        // when no uploader exists.
        if (null != blob) {
            behaviorLogger.onUploadStart(blob.length);
            if (uploader != null) {
                // The outcome arrives later through the callback registered in initUpload, which
                // sets the upload state and routes by return code.
                uploader.upload(blob, blobKey, blobUtf8);
            }
        } else {
            alertSystemError();
        }
    }
}

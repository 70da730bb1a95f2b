/*
 * Collects phone sensor readings and recorded motion events for one captcha stroke and sends them
 * as an uploaded blob. onStrokeStart clears the previous stroke and builds a SensorHub and a 20 ms
 * polling timer. Each tick copies new samples into a FIFO queue capped at 600 rows under
 * sensorLock, and for FlipFragment only it also derives orientation and calls
 * onOrientationChanged. onStrokeEnd serializes motionData and the queue to UTF-8 JSON, adds a Meta
 * with the token and retry count, and passes both with getBehaviorType to the BlobBuilder set up
 * in onViewCreated before uploading. Pause, destroy and retry stop or reset collection.
 */
package com.drabelio.android.phone.zbehavior.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.alipay.mobile.security.bio.workspace.Env;
import com.alipay.zoloz.toyger.blob.model.Meta;
import com.drabelio.android.phone.zbehavior.data.MotionData;
import com.drabelio.android.phone.zbehavior.data.SensorData;
import com.drabelio.android.phone.zbehavior.sensor.SensorHub;
import com.drabelio.android.phone.zbehavior.sensor.ShakeDetector;
import com.drabelio.android.phone.zbehavior.view.TraceView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import blob.BlobBuilder;
import drabelio.ui.resources.UiResourceIds;
import track.NumberHelper;
import ui.R;
import ui.UiConfig;
import ui.UploadState;
import drabelio.ap.com.toolkit.ui.TitleBar;

public abstract class BehaviorFragment2 extends BehaviorFragment {
  
  
  /**
   * When the queue already holds 600 rows, the oldest is removed before each add, so only the
   * newest 600 are kept.
   */
  private final static int maxSensorSize = 600;
  /**
   * Held while rows are trimmed or appended and while motionData is cleared.
   */
  private final Object sensorLock = new Object();
  /**
   * Latest accelerometer and magnetic vectors, copied in by the polling tick and used only for the
   * FlipFragment orientation.
   */
  private final float[] accelerometerValues = new float[3];
  private final float[] magneticValues = new float[3];
  private final float[] rotationMatrix = new float[9];
  private final float[] orientationValues = new float[3];
  private final Queue<JSONArray> sensorData = new LinkedList<JSONArray>();
  protected final List<MotionData> motionData = new ArrayList<>();
  protected BlobBuilder blobBuilder;
  protected float azimuth = 0f;
  protected float pitch = 0f;
  protected float roll = 0f;
  private SensorHub sensorHub;
  private ShakeDetector shakeDetector;
  private CountDownTimer sensorTimer;

  /**
   * Produces a one-element JSON array whose object holds the normalized motion events under
   * collectMotionData and the sensor rows, oldest first, under collectSensorData; null is returned
   * only if UTF-8 encoding is reported as unsupported.
   */
  private byte[] buildUploadData() {
    ArrayList<Map<String, Object>> bases = new ArrayList<>();
    Map<String, Object> data = new HashMap<>();
    
    normalizeActions(motionData);
    
    data.put("collectMotionData", motionData);
    
    ArrayList<JSONArray> sensorList = new ArrayList<>();
    sensorList.addAll(sensorData);
    data.put("collectSensorData", sensorList);
    bases.add(data);
    String dataStr = JSON.toJSONString(bases);
    try {
      return dataStr.getBytes("UTF-8");
    } catch (UnsupportedEncodingException ex) {
      return null;
    }
  }
  
  /**
   * The retry count is stored as text; for example, a retryCount of 1 becomes "1".
   */
  private Meta buildMeta() {
    Meta meta = new Meta();
    meta.invtpType = "normal";
    meta.bisToken = bioToken;
    meta.extInfo = new HashMap<String, String>();
    meta.extInfo.put("retry", String.valueOf(retryCount));
    return meta;
  }

  private void startSensors() {
    // A new hub and timer are built for every stroke, after resetData has stopped the previous
    // ones.
    sensorHub = new SensorHub(getActivity().getApplicationContext());
    // Polls the collected sensor samples every 20 ms and restarts itself when it runs out.
    sensorTimer = new CountDownTimer(20 * 60 * 1000, 20) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Ticks are skipped while the activity is gone or finishing, or while the hub has no data.
        if (getActivity() == null
            || getActivity().isFinishing()
            || sensorHub == null
            || sensorHub.collectData() == null) {
          return;
        }
        for (int i = 0; i < sensorHub.collectData().size(); i++) {
          SensorData sample = new SensorData();
          SensorData raw = sensorHub.collectData().get(i);
          sample.setBehavior(raw.getBehavior());
          sample.setTimestamp(raw.getTimestamp());
          sample.setX(raw.getX());
          sample.setY(raw.getY());
          sample.setZ(raw.getZ());
          // Keeps the latest accelerometer and magnetic vectors, chosen by the sample's behavior
          // name, for the orientation step below.
          if (BehaviorFragment2.this instanceof FlipFragment) {
            try {
              float[] values = {raw.getX(), raw.getY(), raw.getZ()};
              if (TextUtils.equals(SensorHub.SensorType.ACCELEROMETER.getSensorName(), sample.getBehavior())) {
                System.arraycopy(values, 0, accelerometerValues, 0, accelerometerValues.length);
              }
              if (TextUtils.equals(SensorHub.SensorType.MAGNETIC.getSensorName(), sample.getBehavior())) {
                System.arraycopy(values, 0, magneticValues, 0, magneticValues.length);
              }
            } catch (Throwable t) {
            }
          }
          synchronized (sensorLock) {
            if (sensorData.size() >= maxSensorSize) {
              sensorData.remove();
            }
            sensorData.add(sample.flatData());
          }
        }
        
        // Runs once per tick after the samples are copied. Azimuth, pitch and roll in radians are
        // stored in the fields, queued as a row of 3 followed by pitch, roll and azimuth rounded
        // to 8 decimals, and passed to onOrientationChanged; an exception skips the rest of this
        // step for that tick.
        if (BehaviorFragment2.this instanceof FlipFragment) { // Flip
          try {
            SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues);
            float[] values = SensorManager.getOrientation(rotationMatrix, orientationValues);
            
            azimuth = values[0];
            pitch = values[1];
            roll = values[2];
            synchronized (sensorLock) {
              if (sensorData.size() >= maxSensorSize) {
                sensorData.remove();
              }
              JSONArray object = new JSONArray();
              object.add(3);
              object.add(NumberHelper.round(pitch, 8));
              object.add(NumberHelper.round(roll, 8));
              object.add(NumberHelper.round(azimuth, 8));
              sensorData.add(object);
            }
            onOrientationChanged(azimuth, pitch, roll);
          } catch (Throwable t) {
          }
        }
      }

      @Override
      public void onFinish() {
        // Restarting here keeps polling past the 20-minute span until stopCollecting cancels the
        // timer.
        if (sensorTimer != null) {
          sensorTimer.start();
        }
      }
    };
    synchronized (sensorLock) {
      sensorData.clear();
    }
    
    shakeDetector = sensorHub.findDetector(Sensor.TYPE_ACCELEROMETER);
    startCollecting();
  }

  /**
   * Clears the recorded events and the drawn trace and stops collection; startSensors must run
   * again to resume it.
   */
  private void resetData() {
    motionDataList.clear();
    traceView.reset();
    stopCollecting();
  }

  /**
   * Called once per polling tick with angles in radians, only for FlipFragment; empty by default.
   */
  protected void onOrientationChanged(float _azimuth, float _pitch, float _roll) {
  }

  private void startCollecting() {
    if (sensorHub != null) {
      sensorHub.start();
    }
    if (sensorTimer != null) {
      sensorTimer.start();
    }
  }

  private void stopCollecting() {
    if (sensorHub != null) {
      sensorHub.stop();
    }
    if (sensorTimer != null) {
      sensorTimer.cancel();
    }
  }

  public ShakeDetector getShakeDetector() {
    return shakeDetector;
  }

  /**
   * Fills an empty message view with the decoded captcha text, then uses that text as the trace
   * view's accessibility description.
   */
  protected void refreshContentDescription() {
    if (TextUtils.isEmpty(messageView.getText())) {
      String description = getDecodedCaptcha();
      messageView.setText(description);
    }
    traceView.setContentDescription(messageView.getText());
  }
  
  
  protected void clearMotionData() {
    synchronized (sensorLock) {
      motionData.clear();
    }
  }

  /**
   * Returns null when the text is not valid Base64 or the bytes do not form a decodable image.
   */
  protected Bitmap decodeBitmap(String data) {
    try {
      byte[] imgData = Base64.decode(data, Base64.NO_WRAP);
      return BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  protected void onStrokeStart() {
    resetData();
    startSensors();
  }

  /**
   * Blocks further input and shows the uploading state, then builds the blob; the key and UTF-8
   * flag are read from the builder only after generateBlob and before uploadBlob runs.
   */
  @Override
  protected void onStrokeEnd() {
    blocked = true;
    setUploadState(UploadState.UPLOADING);
    blob = blobBuilder.generateBlob(buildUploadData(), buildMeta(), getBehaviorType());
    blobKey = blobBuilder.getKey();
    blobUtf8 = blobBuilder.isUTF8();
    uploadBlob();
    formatConfigs();
  }

  @Override
  protected String getFailMessage() {
    return UiConfig.TextProvider.getFailText() + getDecodedCaptcha();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.captcha;
  }

  protected abstract String getBehaviorType();
  

  @Override
  protected void handleFailRetry(BioUploadResult bioResp) {
    super.handleFailRetry(bioResp);
    // Drops the failed attempt's sensor rows as well as its motion events.
    sensorData.clear();
    resetData();
  }

  @Override
  protected void hotReloadUI() {
    super.hotReloadUI();
    titleBar.setText(UiConfig.TextProvider.getTitle());
  }

  @Override
  public void onDestroy() {
    // Errors while stopping are ignored, so the superclass teardown always runs.
    try {
      stopCollecting();
    } catch (Throwable t) {
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    try {
      stopCollecting();
    } catch (Throwable t) {
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    checkModel();
  }

  @Override
  public void onStart() {
    super.onStart();
    formatConfigs();
    resetData();
    refreshContentDescription();
    if (!TextUtils.isEmpty(collection.getCaptchaImage())) {
      imageView.setImageBitmap(decodeBitmap(collection.getCaptchaImage()));
    }
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    traceView = (TraceView) findViewById(R.id.traceview);
    messageView = (TextView) findViewById(R.id.message);
    imageView = (ImageView) findViewById(R.id.image);
    titleBar = (TitleBar) findViewById(R.id.title_bar);
    try {
      traceView.setAccessibilityTraversalBefore(R.id.title_bar);
    } catch (Throwable t) {
    }
    // Must exist before onStrokeEnd, which builds the blob with it.
    blobBuilder = new BlobBuilder(Env.getProtocolFormat(getActivity()),
        UiResourceIds.getPublicKey());
    messageView.setTextColor(UiConfig.ColorProvider.getTextColor());
  }

  /**
   * Decodes the captcha content as URL-safe, unwrapped Base64 into a string with the platform
   * default charset; any failure, including null content, gives an empty string.
   */
  protected String getDecodedCaptcha() {
    try {
      byte[] messageBytes = Base64.decode(collection.getCaptchaContent(), Base64.URL_SAFE | Base64.NO_WRAP);
      String result = new String(messageBytes);
      return result;
    } catch (Throwable t) {
    }
    return "";
  }


}

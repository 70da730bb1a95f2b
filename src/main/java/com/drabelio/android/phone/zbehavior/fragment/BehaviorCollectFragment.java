/*
 * Drives a drawn-pattern capture screen. Each finger stroke starts a sensor sampler, and when the
 * stroke ends its touch points are checked against thresholds from the inherited collection
 * config: noise, too short, too long and, on enroll, a shape-complexity score. Accepted strokes
 * are buffered per round: with more than one module, page 1 stores into the primary lists and a
 * later page into the retry lists. Once the last round is accepted, both rounds of motion and
 * sensor data are serialised to JSON, wrapped with a Meta by the BlobBuilder made in
 * onViewCreated, and handed to the inherited upload. Rejections are written to the bio service as
 * client-error records.
 */
package com.drabelio.android.phone.zbehavior.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.alipay.mobile.security.bio.workspace.Env;
import com.alipay.zoloz.toyger.blob.model.Meta;
import com.drabelio.android.phone.zbehavior.data.MotionData;
import com.drabelio.android.phone.zbehavior.data.SensorData;
import com.drabelio.android.phone.zbehavior.sensor.SensorHub;
import com.drabelio.android.phone.zbehavior.service.ZbehaviorService;
import com.drabelio.android.phone.zbehavior.view.TraceView;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import blob.BlobBuilder;
import drabelio.ui.resources.UiResourceIds;
import resource.ResourceTable;
import resource.ui.TextProvider;
import ui.UiConfig;
import ui.UploadState;
import drabelio.ap.com.toolkit.ui.TitleBar;

public class BehaviorCollectFragment extends BehaviorFragment {

    private LottieAnimationView animationView;
    /**
     * Accepted touch points of the first round; filled in onStrokeEnd and read when the upload
     * payload is built.
     */
    private final List<MotionData> motionPoints = new ArrayList<>();
    /**
     * Accepted touch points of the second round, used only when moduleCount is above one.
     */
    private final List<MotionData> retryMotionPoints = new ArrayList<>();
    /**
     * Flattened sensor samples for the first round, appended from the timer callback under
     * dataLock.
     */
    private final List<JSONArray> sensorData = new ArrayList<>();
    /**
     * Sensor samples taken while pageNo is 2; serialised as the second module's sensor data.
     */
    private final List<JSONArray> retrySensorData = new ArrayList<>();
    /**
     * Guards the appends and clears of the sensor lists made in setupCollector and its timer.
     */
    private final Object dataLock = new Object();
    private SensorHub sensorCollector;
    private ZbehaviorService bioService;
    private CountDownTimer collectTimer;
    private BlobBuilder blobBuilder;

    /**
     * Builds a new sensor hub and polling timer for the stroke that is starting, clears the
     * current round's sensor list and starts both. Since onStrokeStart calls it for every stroke,
     * only the last stroke of a round keeps its sensor samples.
     */
    private void setupCollector() {
        sensorCollector = new SensorHub(getActivity().getApplicationContext());
        // Ticks every 20 ms for up to 900000 ms (15 minutes), and onFinish restarts it, so polling
        // continues until stopCollecting cancels it.
        collectTimer = new CountDownTimer(900000L, 20L) {
            @Override
            public void onTick(final long remainingMs) {
                // Skips the tick once the host activity is gone or closing, so no samples are read
                // while the screen is leaving.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (sensorCollector != null && null != sensorCollector.collectData()) {
                    for (int i = 0; i < sensorCollector.collectData().size(); i++) {
                        // Each raw sample's behavior, timestamp and x, y, z values are copied into
                        // a new SensorData, and the stored array is flattened from that copy.
                        SensorData sample = new SensorData();
                        SensorData raw = sensorCollector.collectData().get(i);
                        sample.setBehavior(raw.getBehavior());
                        sample.setTimestamp(raw.getTimestamp());
                        sample.setX(raw.getX());
                        sample.setY(raw.getY());
                        sample.setZ(raw.getZ());
                        synchronized (dataLock) {
                            // Page 2 samples go to the retry list and every other page to the
                            // primary list, matching the clear done below.
                            switch (pageNo) {
                                case 2:
                                    retrySensorData.add(sample.flatData());
                                    break;
                                default:
                                    sensorData.add(sample.flatData());
                                    break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // keep sampling for as long as the page is open
                if (collectTimer != null) {
                    collectTimer.start();
                }
            }
        };
        // Clears only the current page's list, so data already held for the other round survives a
        // new stroke.
        synchronized (dataLock) {
            switch (pageNo) {
                case 2:
                    retrySensorData.clear();
                    break;
                default:
                    sensorData.clear();
            }
        }
        startCollecting();
    }

    /**
     * Drops the points of the stroke in progress, clears the drawn trace and stops sampling; the
     * per-round buffers are left intact.
     */
    private void resetCollector() {
        motionDataList.clear();
        traceView.reset();
        stopCollecting();
    }

    private void startCollecting() {
        if (sensorCollector != null) {
            sensorCollector.start();
        }
        if (collectTimer != null) {
            collectTimer.start();
        }
    }

    /**
     * Both calls are null-checked because resetCollector runs from onStart before any stroke has
     * created the hub or timer.
     */
    private void stopCollecting() {
        if (sensorCollector != null) {
            sensorCollector.stop();
        }
        if (collectTimer != null) {
            collectTimer.cancel();
        }
    }

    /**
     * Records a too-long rejection: the stroke's point count and, when the config is present, its
     * too-long threshold.
     */
    private void reportTooLong() {
        if (bioService == null) {
            // The service is looked up once and kept in bioService for later reports.
            bioService = BioServiceManager.getCurrentInstance().getBioService(ZbehaviorService.class);
        }
        Map<String, String> data = new HashMap<>();
        try {
            data.put("pointCount", Integer.toString(motionDataList != null ? motionDataList.size() : 0));
            if (collection != null) {
                data.put("tooLong", Integer.toString(collection.getTooLong()));
            }
            // Any failure, including a missing service, is swallowed so reporting never interrupts
            // the stroke flow.
            bioService.write("zbehaviorClientError", data);
        } catch (Throwable e) {
        }
    }

    /**
     * Records a too-short rejection with the point count, each point's first coordinate as an [x,
     * y] pair serialised to JSON, and the too-short threshold.
     */
    private void reportTooShort() {
        if (bioService == null) {
            bioService = BioServiceManager.getCurrentInstance().getBioService(ZbehaviorService.class);
        }
        Map<String, String> data = new HashMap<>();
        try {
            data.put("pointCount", Integer.toString(motionDataList != null ? motionDataList.size() : 0));
            if (motionDataList != null) {
                int pointNum = motionDataList.size();
                JSONArray jsonData = new JSONArray();
                for (int i = 0; i < pointNum; i++) {
                    JSONArray point = new JSONArray();
                    // Only the first coordinate pair of each MotionData is sent, so two points
                    // give a string shaped like [[x1,y1],[x2,y2]].
                    point.add(motionDataList.get(i).getCoordinate().get(0).get(0));
                    point.add(motionDataList.get(i).getCoordinate().get(0).get(1));
                    jsonData.add(point);
                }
                data.put("pointArray", jsonData.toJSONString());
            }
            if (collection != null) {
                data.put("tooShort", Integer.toString(collection.getTooShort()));
            }
            bioService.write("zbehaviorClientError", data);
        } catch (Throwable e) {
        }
    }

    /**
     * Records a low-score enroll rejection with the same point array, plus the configured pattern
     * threshold and the score computed for this stroke.
     */
    private void reportLowScore(float score) {
        if (bioService == null) {
            bioService = BioServiceManager.getCurrentInstance().getBioService(ZbehaviorService.class);
        }
        Map<String, String> data = new HashMap<>();
        try {
            data.put("pointCount", Integer.toString(motionDataList != null ? motionDataList.size() : 0));
            if (motionDataList != null) {
                int pointNum = motionDataList.size();
                JSONArray jsonData = new JSONArray();
                for (int i = 0; i < pointNum; i++) {
                    JSONArray point = new JSONArray();
                    point.add(motionDataList.get(i).getCoordinate().get(0).get(0));
                    point.add(motionDataList.get(i).getCoordinate().get(0).get(1));
                    jsonData.add(point);
                }
                data.put("pointArray", jsonData.toJSONString());
            }
            if (collection != null) {
                data.put("patternScore", Float.toString(collection.getPatternScore()));
                // Both scores are written only when the config exists, since the threshold comes
                // from it.
                data.put("clientScore", Float.toString(score));
            }
            bioService.write("zbehaviorClientError", data);
        } catch (Throwable e) {
        }
    }

    /**
     * Picks the instruction text. An enroll stroke on page 2 gets the second-round tip, other
     * enroll pages get the first tip, and any other input type gets the verify tip; inputType is
     * compared ignoring case.
     */
    private String getTipText() {
        if ("enroll".equalsIgnoreCase(inputType)) {
            if (pageNo == 2) {
                return TextProvider.enrollSecondTip();
            }
            return TextProvider.enrollTip();
        }
        return TextProvider.verifyTip();
    }

    /**
     * Builds the upload body as a JSON array of one module object, or two when moduleCount is
     * above one. Each object holds that round's motion points and sensor arrays under
     * collectMotionData and collectSensorData.
     */
    private byte[] buildUploadPayload() {
        List<Map<String, Object>> payload = new ArrayList<>();
        Map<String, Object> firstModule = new HashMap<>();
        // normalizeActions runs on each motion list in place before it is serialised.
        normalizeActions(motionPoints);
        firstModule.put("collectMotionData", motionPoints);
        firstModule.put("collectSensorData", sensorData);
        payload.add(firstModule);
        if (moduleCount > 1) {
            Map<String, Object> secondModule = new HashMap<>();
            normalizeActions(retryMotionPoints);
            secondModule.put("collectMotionData", retryMotionPoints);
            secondModule.put("collectSensorData", retrySensorData);
            payload.add(secondModule);
        }
        String encoded = JSON.toJSONString(payload);
        try {
            // Every Java platform must support UTF-8, so the null branch is not expected to be
            // reached.
            return encoded.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Describes the blob for the upload: a fixed invtpType, the session's bioToken, and the retry
     * count as a string under extInfo key retry, so a retryCount of 2 is sent as "2".
     */
    private Meta buildMeta() {
        Meta meta = new Meta();
        meta.invtpType = "normal";
        meta.bisToken = bioToken;
        meta.extInfo = new HashMap<>();
        String retry = String.valueOf(retryCount);
        meta.extInfo.put("retry", retry);
        return meta;
    }

    /**
     * Judges a finished stroke and either rejects it, stores it for the next round, or uploads.
     * The checks run in the order noise, length, then score, and each rejection resets the
     * collector and returns early.
     */
    @Override
    protected void onStrokeEnd() {
        // Strokes with fewer points than the noise limit are dropped quietly: the tip is shown
        // again and no error report is written.
        if (motionDataList.size() < collection.getNoiseData()) {
            String hint = getTipText();
            messageView.setText(hint);
            traceView.setContentDescription(hint);
            traceView.announceForAccessibility(hint);
            resetCollector();
            return;
        }
        // If a stroke were both under the too-short limit and over the too-long limit, the
        // too-long text is set second, so it is the one left showing and announced.
        if (motionDataList.size() < collection.getTooShort() || motionDataList.size() > collection.getTooLong()) {
            if (motionDataList.size() < collection.getTooShort()) {
                messageView.setText(TextProvider.redrawTip());
                traceView.setContentDescription(TextProvider.redrawTip());
                reportTooShort();
            }
            if (motionDataList.size() > collection.getTooLong()) {
                messageView.setText(TextProvider.tooLongTip());
                traceView.setContentDescription(TextProvider.tooLongTip());
                reportTooLong();
            }
            traceView.announceForAccessibility(traceView.getContentDescription());
            resetCollector();
            return;
        }
        // on enroll, reject patterns that score too simple
        if ("enroll".equalsIgnoreCase(inputType)) {
            try {
                // A score below the configured pattern score is rejected. Any exception from
                // scoring is swallowed, and the stroke then goes on as accepted.
                double score = computeScore();
                if (score < collection.getPatternScore()) {
                    messageView.setText(TextProvider.redrawTip());
                    traceView.setContentDescription(TextProvider.redrawTip());
                    reportLowScore((float) score);
                    traceView.announceForAccessibility(traceView.getContentDescription());
                    resetCollector();
                    return;
                }
            } catch (Throwable t) {
            }
        }
        boolean readyUpload = false;
        // With several modules, page 1 keeps its points, advances moduleIndex and reloads configs
        // for the next round without uploading. Any other page stores the retry round and triggers
        // the upload.
        if (moduleCount > 1) {
            switch (pageNo) {
                case 1:
                    motionPoints.addAll(motionDataList);
                    moduleIndex++;
                    formatConfigs();
                    resetCollector();
                    String hint1 = getTipText();
                    messageView.setText(hint1);
                    traceView.setContentDescription(hint1);
                    traceView.announceForAccessibility(hint1);
                    break;
                default:
                    retryMotionPoints.addAll(motionDataList);
                    resetCollector();
                    readyUpload = true;
                    break;
            }
        } else {
            // With one module, the first accepted stroke is uploaded right away.
            motionPoints.addAll(motionDataList);
            readyUpload = true;
        }
        if (readyUpload) {
            playSound();
            // blocked is set before the upload starts, and the blob, key and UTF-8 flag are stored
            // on the inherited fields before uploadBlob is called.
            blocked = true;
            setUploadState(UploadState.UPLOADING);
            // The payload is built from all buffered rounds, so strokes stored earlier in
            // motionPoints go into the same blob.
            blob = blobBuilder.generateBlob(buildUploadPayload(), buildMeta(), "screen");
            blobKey = blobBuilder.getKey();
            blobUtf8 = blobBuilder.isUTF8();
            uploadBlob();
        }
    }

    /**
     * Returns the enroll failure text when inputType is enroll, ignoring case, and the verify
     * failure text otherwise.
     */
    @Override
    protected String getFailMessage() {
        if ("enroll".equalsIgnoreCase(inputType)) {
            return TextProvider.enrollFailMessage();
        }
        return TextProvider.verifyFailMessage();
    }

    /**
     * After the inherited retry handling, drops all buffered motion and sensor data of both rounds
     * and stops sampling, so the next attempt is built only from new strokes.
     */
    @Override
    protected void handleFailRetry(BioUploadResult result) {
        super.handleFailRetry(result);
        motionPoints.clear();
        sensorData.clear();
        retryMotionPoints.clear();
        retrySensorData.clear();
        resetCollector();
    }

    @Override
    protected void hotReloadUI() {
        super.hotReloadUI();
        // The title follows the same enroll-or-verify choice as the tips.
        String title = "enroll".equalsIgnoreCase(inputType) ? TextProvider.enrollTitle() : TextProvider.verifyTitle();
        titleBar.setText(title);
    }

    /**
     * Each new stroke stops the previous sampler and builds a fresh one. It also clears the
     * accessibility description so a stale hint is not read during drawing.
     */
    @Override
    protected void onStrokeStart() {
        resetCollector();
        setupCollector();
        traceView.setContentDescription(null);
    }

    /**
     * Sampling is stopped before teardown, since otherwise the timer's onFinish would keep
     * restarting it. Errors are ignored so super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {
        try {
            stopCollecting();
        } catch (Throwable t) {
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // checkModel runs on every resume, after the inherited resume handling.
        checkModel();
    }

    @Override
    public void onStart() {
        // Each start reloads configs, discards any half-drawn stroke and shows the current tip.
        // Here the tip is only set as the description, not announced.
        super.onStart();
        formatConfigs();
        resetCollector();
        String hint = getTipText();
        messageView.setText(hint);
        traceView.setContentDescription(hint);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        traceView = (TraceView) findViewById(ResourceTable.Id.traceView);
        messageView = (TextView) findViewById(ResourceTable.Id.messageView);
        titleBar = (TitleBar) findViewById(ResourceTable.Id.titleBar);
        animationView = (LottieAnimationView) findViewById(ResourceTable.Id.animationView);
        // Animation failures are ignored, so a missing or bad asset leaves the screen usable.
        try {
            animationView.setAnimation("drabelio_behavior_swipe.json");
            animationView.loop(true);
            animationView.playAnimation();
        } catch (Throwable e) {
        }
        try {
            // Makes accessibility traversal visit the trace view before the title bar; failures
            // are ignored.
            traceView.setAccessibilityTraversalBefore(ResourceTable.Id.titleBar);
        } catch (Throwable t) {
        }
        // The encoder is built from the environment's protocol format and the public key that
        // UiResourceIds holds.
        blobBuilder = new BlobBuilder(Env.getProtocolFormat(getActivity()), UiResourceIds.getPublicKey());
        messageView.setTextColor(UiConfig.ColorProvider.getTextColor());
    }

    /**
     * The stroke is rasterised at 224 by 224 pixels for the image features.
     */
    int imageWidth = 224;
    int imageHeight = 224;
    /**
     * The five scale fields each divide the matching feature in computeScore before its weight is
     * applied; see the worked total there.
     */
    double byteScale = 10000.0;
    double areaScale = 6000.0;
    double cornerScale = 20.0;
    double pointCountScale = 400.0;
    double pathScale = 6.0;

    /**
     * Sums the Euclidean lengths of the segments between consecutive points, so empty or
     * single-point lists give 0. With points (0,0), (0.3,0.4), (0.3,1.0) the total is 0.5 + 0.6 =
     * 1.1.
     */
    public Double computePathLength(List<List<Double>> coordinates) {
        Double pathLength = 0.0;
        int index = 0;
        while (index < coordinates.size() - 1) {
            Double deltaX = coordinates.get(index).get(0) - coordinates.get(index + 1).get(0);
            Double deltaY = coordinates.get(index).get(1) - coordinates.get(index + 1).get(1);
            pathLength = pathLength + Math.sqrt(deltaX * deltaX + deltaY * deltaY);
            index = index + 1;
        }
        return pathLength;
    }

    /**
     * Returns two features of the stroke as drawn: the byte size of the picture compressed as JPEG
     * at quality 100, and the number of pixels whose blue byte is zero. Coordinates are expected
     * in 0..1 and are scaled to pixels by the image size.
     */
    public List<Double> computeImageFeatures(List<List<Double>> coordinates) {
        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // 设置底板颜色为白色
        paint.setColor(Color.rgb(255, 255, 255));
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);

        // 绘制黑色笔迹
        paint.setColor(Color.rgb(0, 0, 0));
        paint.setStrokeWidth(5);
        int index = 0;
        while (index < coordinates.size() - 1) {
            // Scaled values are cast to int, so the point (0.5, 0.25) lands at pixel (112, 56).
            int sx = (int) (coordinates.get(index).get(0) * imageWidth);
            int sy = (int) (coordinates.get(index).get(1) * imageHeight);
            int ex = (int) (coordinates.get(index + 1).get(0) * imageWidth);
            int ey = (int) (coordinates.get(index + 1).get(1) * imageHeight);
            canvas.drawLine(sx, sy, ex, ey, paint);
            index = index + 1;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // A compression failure is ignored, and byteNum is then whatever was written, possibly
            // 0.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        } catch (Exception e) {
        }
        Double byteNum = (bos.size() * 1.0);
        Double areaNum = 0.0;
        int[] pixels = new int[imageWidth * imageHeight];
        bitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        int pixelIndex = 0;
        while (pixelIndex < pixels.length) {
            // getPixels returns ARGB ints, so the low byte is blue. The white background has blue
            // 255, so zero-blue pixels are counted as stroke area.
            int blue = pixels[pixelIndex] & 0xFF;
            if (blue == 0) {
                areaNum += 1.0;
            }
            pixelIndex = pixelIndex + 1;
        }
        List<Double> result = new ArrayList<>();
        result.add(byteNum);
        result.add(areaNum);
        return result;
    }

    // counts turns sharper than a right angle, after dropping consecutive duplicate points
    public Double computeCornerCount(List<List<Double>> coordinates) {
        // The first point is read unconditionally, so an empty list throws here.
        List<Double> startPX = coordinates.get(0);
        List<List<Double>> dupCoordinates = new ArrayList<>();
        dupCoordinates.add(startPX);
        // The first point equals startPX and is skipped. dupCoordinates keeps it once, and a later
        // point is dropped only when it repeats the point just kept.
        for (List<Double> p : coordinates) {
            if (p.equals(dupCoordinates.get(dupCoordinates.size() - 1))) {
                continue;
            }
            dupCoordinates.add(p);
        }
        int cornerCount = 0;
        // lPoint marks the start of the reference segment and rPoint the segment being tested; a
        // corner moves the reference to the tested segment.
        int lPoint = 1;
        int rPoint = 0;
        while (rPoint < dupCoordinates.size() - 1) {
            double pPX = dupCoordinates.get(lPoint).get(0);
            double pPY = dupCoordinates.get(lPoint).get(1);
            double pNX = dupCoordinates.get(lPoint + 1).get(0);
            double pNY = dupCoordinates.get(lPoint + 1).get(1);

            double rPX = dupCoordinates.get(rPoint).get(0);
            double rPY = dupCoordinates.get(rPoint).get(1);
            double rNX = dupCoordinates.get(rPoint + 1).get(0);
            double rNY = dupCoordinates.get(rPoint + 1).get(1);

            // Zero-length segments are skipped because their direction, and so the angle, would be
            // undefined.
            if (pPX == pNX && pPY == pNY) {
                rPoint = rPoint + 1;
                continue;
            }
            if (rPX == rNX && rPY == rNY) {
                rPoint = rPoint + 1;
                continue;
            }

            double vectorLPX = pNX - pPX;
            double vectorLPY = pNY - pPY;
            double vectorRPX = rNX - rPX;
            double vectorRPY = rNY - rPY;
            double vectorLPLen = Math.sqrt(vectorLPX * vectorLPX + vectorLPY * vectorLPY);
            double vectorRPLen = Math.sqrt(vectorRPX * vectorRPX + vectorRPY * vectorRPY);

            // The angle is the acos of the dot product of the two unit vectors, and above π/2
            // means the direction turned more than a right angle. For (0,0), (1,0), (0,0): at
            // rPoint 0, segment 1→2 (-1,0) against segment 0→1 (1,0) gives π, a corner; at rPoint
            // 1 the pair gives π again, so the count is 2.
            Double angle = Math.acos((vectorLPX / vectorLPLen) * (vectorRPX / vectorRPLen) + (vectorLPY / vectorLPLen) * (vectorRPY / vectorRPLen));
            if (angle > Math.PI / 2) {
                cornerCount += 1;
                lPoint = rPoint;
            }
            rPoint = rPoint + 1;
        }
        return cornerCount * 1.0;
    }

    /**
     * Takes the first coordinate of each MotionData and maps all of them into a common 0..1
     * square. An empty list makes Collections.max throw NoSuchElementException.
     */
    public List<List<Double>> normalizeCoordinates(List<MotionData> motionDataList) {
        List<List<Double>> coordinateList = new ArrayList<>();
        List<Double> xList = new ArrayList<>();
        List<Double> yList = new ArrayList<>();
        for (MotionData mo : motionDataList) {
            List<List<Float>> inputCoordinateList = mo.getCoordinate();
            List<Double> coord = new ArrayList<>();
            coord.add((double) inputCoordinateList.get(0).get(0));
            coord.add((double) inputCoordinateList.get(0).get(1));
            coordinateList.add(coord);
            xList.add(coord.get(0));
            yList.add(coord.get(1));
        }
        Double maxX = Collections.max(xList);
        Double minX = Collections.min(xList);
        Double maxY = Collections.max(yList);
        Double minY = Collections.min(yList);
        Double xDelta = (maxX - minX);
        Double yDelta = (maxY - minY);

        // square the bounding box around its centre, then pad it
        if ((maxX - minX) > (maxY - minY)) {
            maxY += (xDelta - yDelta) / 2;
            minY -= (xDelta - yDelta) / 2;
        } else {
            maxX += (yDelta - xDelta) / 2;
            minX -= (yDelta - xDelta) / 2;
        }
        // The 10-unit padding is in the input's own units and keeps both spans above zero, so a
        // single point or a straight line does not divide by zero.
        minX -= 10;
        minY -= 10;
        maxX += 10;
        maxY += 10;

        // 归一化
        Double normVectorX;
        Double normVectorY;
        List<List<Double>> normCoordinateList = new ArrayList<>();
        for (int i = 0; i < coordinateList.size(); i++) {
            // Both axes are divided by the same span after squaring, so the stroke's aspect ratio
            // is kept.
            normVectorX = (coordinateList.get(i).get(0) - minX) / (maxX - minX);
            normVectorY = (coordinateList.get(i).get(1) - minY) / (maxY - minY);
            List<Double> coord = new ArrayList<>();
            coord.add(normVectorX);
            coord.add(normVectorY);
            normCoordinateList.add(coord);
        }
        return normCoordinateList;
    }

    /**
     * Scores the current stroke's complexity from five features of its normalized points. Each
     * feature is divided by its scale field and weighted 0.35, 0.35, 0.10, 0.05 and 0.15, weights
     * that sum to 1.
     */
    public Double computeScore() {
        List<List<Double>> normCL = normalizeCoordinates(motionDataList);
        List<Double> imageResult = computeImageFeatures(normCL);
        Double byteNum = imageResult.get(0);
        Double areaNum = imageResult.get(1);
        Double cornerCount = computeCornerCount(normCL);
        Double pointCount = normCL.size() * 1.0;
        Double pathLength = computePathLength(normCL);

        Double score = 0.0;
        // Example: 5000 bytes, 3000 dark pixels, 4 corners, 200 points and a path of 3.0 give
        // 0.175 + 0.175 + 0.02 + 0.025 + 0.075 = 0.47, which onStrokeEnd compares with the
        // configured pattern score.
        score += byteNum * 0.35 / byteScale;
        score += areaNum * 0.35 / areaScale;
        score += cornerCount * 0.10 / cornerScale;
        score += pointCount * 0.05 / pointCountScale;
        score += pathLength * 0.15 / pathScale;
        return score;
    }
}

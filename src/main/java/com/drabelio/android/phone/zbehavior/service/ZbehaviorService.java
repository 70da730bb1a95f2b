/*
 * Logs named behavior events through ZimRecordService. onCreate maps each event key to a
 * MetaRecord descriptor and looks up the record service from the BioServiceManager. write then
 * finds the descriptor by key and passes it, with optional content, to that service. retry and
 * addExtProperties forward straight to the record service, so every call needs onCreate to have
 * run first.
 */
package com.drabelio.android.phone.zbehavior.service;

import com.alipay.mobile.security.bio.common.record.MetaRecord;
import com.alipay.mobile.security.bio.service.BioService;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.ZimRecordService;

import java.util.HashMap;
import java.util.Map;

public class ZbehaviorService extends BioService {

    private ZimRecordService recordService;

    /**
     * Filled only in onCreate; its keys are event constants below, and exactly twelve of them get
     * a descriptor.
     */
    protected HashMap<String, MetaRecord> records;

    /**
     * These keys select a descriptor in write only when onCreate registers them.
     */
    public static final String START_ZBEHAVIOR = "startZbehavior";

    public static final String INPUT_MODE = "inputMode";

    public static final String OVER_THRESHOLD = "overThreshold";

    public static final String UPLOAD_START = "uploadStart";

    public static final String UPLOAD_END = "uploadEnd";

    public static final String END_ZBEHAVIOR = "endZbehavior";

    public static final String ZBEHAVIOR_CLIENT_ERROR = "zbehaviorClientError";

    public static final String ZTECH_ENTER = "ztech_enter";

    public static final String ZTECH_EXIT = "ztech_exit";

    public static final String CLICK_BUTTON = "clickButton";

    public static final String ALERT_APPEAR = "alertAppear";

    public static final String ALERT_CHOOSE = "alertChoose";

    /**
     * None of the constants from here to the end is put in records, so write with one of them
     * looks up a null record.
     */
    public static final String PRODUCT_ID = "productId";

    public static final String SDK_VERSION = "sdkVersion";

    public static final String BIS_TOKEN = "bisToken";

    public static final String APDID_TOKEN = "apdidToken";

    public static final String PARAMS = "params";

    public static final String PAGE_NUMBER = "pageNumber";

    public static final String REASON = "reason";

    public static final String PAGE_CONTENT = "pageContent";

    public static final String CLICK_ALERT = "clickAlert";

    public static final String ZBEHAVIOR_RESULT = "zbehaviorResult";

    public static final String VALIDATION_RESULT = "validationResult";

    public static final String UPLOAD_RESULT = "uploadResult";

    public static final String SERVER_RESULT = "serverResult";

    public static final String DEVICE_BRAND = "deviceBrand";

    public static final String SYSTEM_EXCEPTION_ERROR = "systemException_error";

    public static final String NETWORK_ERROR = "network_error";

    public static final String OVERTHRESHOLD_ERROR = "overthreshold_error";

    public static final String SERVER_QUALITY_ERROR = "serverQuality_error";

    public static final String ACTIVE_EXIT = "active_exit";

    public void addExtProperties(Map<String, String> extProperties) {
        this.recordService.addExtProperties(extProperties);
    }

    @Override
    public void onCreate(BioServiceManager bioServiceManager) {
        super.onCreate(bioServiceManager);
        records = new HashMap<String, MetaRecord>();
        // Each descriptor takes an id string, an action type, a code shared by all twelve, the
        // event key and 1; only UPLOAD_START uses openPage instead of event.
        records.put(START_ZBEHAVIOR, new MetaRecord("UC-YWRLSB-161114-43", "event", "20000189",
                START_ZBEHAVIOR, 1));
        records.put(INPUT_MODE, new MetaRecord("UC-YWRLSB-161114-44", "event", "20000189",
                INPUT_MODE, 1));
        records.put(END_ZBEHAVIOR, new MetaRecord("UC-YWRLSB-161114-45", "event", "20000189",
                END_ZBEHAVIOR, 1));
        records.put(ZBEHAVIOR_CLIENT_ERROR, new MetaRecord("UC-YWRLSB-161114-46", "event",
                "20000189", ZBEHAVIOR_CLIENT_ERROR, 1));
        records.put(OVER_THRESHOLD, new MetaRecord("UC-YWRLSB-161114-07", "event", "20000189",
                OVER_THRESHOLD, 1));
        records.put(UPLOAD_START, new MetaRecord("UC-YWRLSB-161114-09", "openPage", "20000189",
                UPLOAD_START, 1));
        records.put(UPLOAD_END, new MetaRecord("UC-YWRLSB-161114-10", "event", "20000189",
                UPLOAD_END, 1));
        records.put(CLICK_BUTTON, new MetaRecord("UC-YWRLSB-161114-12", "event", "20000189",
                CLICK_BUTTON, 1));
        records.put(ALERT_APPEAR, new MetaRecord("UC-YWRLSB-161114-13", "event", "20000189",
                ALERT_APPEAR, 1));
        records.put(ZTECH_ENTER, new MetaRecord("UC-YWRLSB-161114-20", "event", "20000189",
                ZTECH_ENTER, 1));
        records.put(ZTECH_EXIT, new MetaRecord("UC-YWRLSB-161114-21", "event", "20000189",
                ZTECH_EXIT, 1));
        records.put(ALERT_CHOOSE, new MetaRecord("UC-YWRLSB-161114-22", "event", "20000189",
                ALERT_CHOOSE, 1));
        // Looked up after the map is built. If the manager returns null, write, retry and
        // addExtProperties fail with NullPointerException.
        recordService = bioServiceManager.getBioService(ZimRecordService.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void retry() {
        this.recordService.retry();
    }

    public void write(String recordKey) {
        write(recordKey, null);
    }

    public void write(String recordKey, Map<String, String> content) {
        // An unregistered key gives a null record, which is passed on unchanged; content may be
        // null, as the one-argument write passes.
        MetaRecord record = records.get(recordKey);
        recordService.write(record, content);
    }

}

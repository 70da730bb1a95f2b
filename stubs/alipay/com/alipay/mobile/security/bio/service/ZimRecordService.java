// Stand-in for the ZOLOZ/Alipay bio framework (com.alipay.*), which no registry here serves: the record
// service. Each record, with the verification's ext properties, the retry count and its content, is
// written to the eKYC SDK's log library (com.drabelio.stack.lite.aplog), which uploads it.
package com.alipay.mobile.security.bio.service;

import com.alipay.mobile.security.bio.common.record.MetaRecord;
import com.drabelio.stack.lite.aplog.BehaviorLogEvent;
import com.drabelio.stack.lite.aplog.LogManager;

import java.util.HashMap;
import java.util.Map;

public class ZimRecordService extends BioService {
    private final Map<String, String> extProperties = new HashMap<>();
    private int retry;

    public void addExtProperties(Map<String, String> properties) {
        extProperties.putAll(properties);
    }

    public void retry() {
        retry++;
    }

    /** A null record (a key the caller never registered) writes nothing. */
    public void write(MetaRecord record, Map<String, String> content) {
        if (record == null) return;
        Map<String, String> extras = new HashMap<>(extProperties);
        extras.put("caseID", record.caseID);
        extras.put("actionType", record.actionType);
        extras.put("appID", record.appID);
        extras.put("retry", Integer.toString(retry));
        if (content != null) extras.putAll(content);
        BehaviorLogEvent event = new BehaviorLogEvent();
        event.setContent(record.seedID);
        event.setExtras(extras);
        LogManager.getInstance().getLogger().write(event);
    }
}

// Stand-in for the ZOLOZ/Alipay bio framework (com.alipay.*): one kind of tracking record.
package com.alipay.mobile.security.bio.common.record;

public class MetaRecord {
    public final String caseID;
    public final String actionType;
    public final String appID;
    public final String seedID;
    public final int priority;

    public MetaRecord(String caseID, String actionType, String appID, String seedID, int priority) {
        this.caseID = caseID;
        this.actionType = actionType;
        this.appID = appID;
        this.seedID = seedID;
        this.priority = priority;
    }
}

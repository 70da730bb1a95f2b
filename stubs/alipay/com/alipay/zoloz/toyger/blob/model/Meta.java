// Stand-in for the ZOLOZ/Alipay bio framework (com.alipay.*): the meta part of an upload blob.
package com.alipay.zoloz.toyger.blob.model;

import java.util.Map;

public class Meta {
    public String invtpType;
    public String bisToken;
    public Map<String, String> extInfo;
}

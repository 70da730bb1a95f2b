// Stand-in for the ZOLOZ/Alipay bio framework (com.alipay.*), which no registry here serves: the answer to an upload.
package com.alipay.mobile.security.bio.service;

public interface BioUploadCallBack {
    boolean onResponse(BioUploadResult result);
}

// Stand-in for the ZOLOZ/Alipay bio framework (com.alipay.*), which no registry here serves: the server's verdict
// on an upload: productRetCode 1001 passed, 2001 too many attempts, 2002 quality failed (retry),
// 3001/3002 network failure.
package com.alipay.mobile.security.bio.service;

public class BioUploadResult {
    public int productRetCode;
    public String subCode;
    public String subMsg;
}

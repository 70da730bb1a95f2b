package com.altevia.hbcollection.functionlality;

import com.altevia.hbcollection.utils.EncryptUtils;

import java.text.SimpleDateFormat;
import java.util.UUID;

public class RequestSigner {
    /** 生成签名 */
    public static String generateSignature() {
        String idVal = new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis())
                +UUID.randomUUID().toString().replace("-", "")+ "00" ;

        String checkAfter = EncryptUtils.md5("SIGNING_KEY_PLACEHOLDER " + idVal).substring(0,14);

        return idVal + checkAfter;
    }
}

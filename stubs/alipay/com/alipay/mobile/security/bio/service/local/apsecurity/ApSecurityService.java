// Stand-in for the ZOLOZ/Alipay bio framework (com.alipay.*), which no registry here serves: the device-token
// service. No static token is issued here; the service's token is one per process.
package com.alipay.mobile.security.bio.service.local.apsecurity;

import com.alipay.mobile.security.bio.service.BioService;

import java.util.UUID;

public class ApSecurityService extends BioService {
    private static final String TOKEN = UUID.randomUUID().toString();

    public static String getStaticApDidToken() {
        return null;
    }

    public String getApDidToken() {
        return TOKEN;
    }
}

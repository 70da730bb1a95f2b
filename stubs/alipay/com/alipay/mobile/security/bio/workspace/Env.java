// Stand-in for the ZOLOZ/Alipay bio framework (com.alipay.*), which no registry here serves: the environment.
// The protocol format of uploads: 2 is protobuf (the "PB" module).
package com.alipay.mobile.security.bio.workspace;

import android.content.Context;

public class Env {
    public static final int PROTOCOL_FORMAT_PB = 2;

    public static int getProtocolFormat(Context context) {
        return PROTOCOL_FORMAT_PB;
    }
}

// Stand-in for the ZOLOZ/Alipay bio framework (com.alipay.*), which no registry here serves: what a bio
// application answers when it ends.
package com.alipay.mobile.security.bio.workspace;

import java.util.HashMap;

public class BioFragmentResponse {
    public boolean isSucess;
    public int suggest;
    public String resultMessage;
    public HashMap<String, String> ext = new HashMap<>();
    public int errorCode;
    public String token;
    public String subCode;
    public String subMsg;
}

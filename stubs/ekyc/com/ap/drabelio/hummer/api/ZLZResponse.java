// Stand-in for the eKYC SDK (com.ap.drabelio.hummer.api), which no registry here serves: how a verification
// ended: retCode "1000" passed, else the sub code (Z2000...) of the step that stopped it.
package com.ap.drabelio.hummer.api;

import java.util.HashMap;
import java.util.Map;

public class ZLZResponse {
    public String retCode;
    public Map<String, String> extInfo = new HashMap<>();
}

// Stand-in for the eKYC SDK (com.ap.drabelio.hummer.api), which no registry here serves: a verification
// request: zlzConfig is the clientCfg the app's server issued; bizConfig holds zlzContext (the calling
// Context), public_key, zlzLocale and chameleon_config_path.
package com.ap.drabelio.hummer.api;

import java.util.HashMap;
import java.util.Map;

public class ZLZRequest {
    public String zlzConfig;
    public Map<String, Object> bizConfig = new HashMap<>();
}

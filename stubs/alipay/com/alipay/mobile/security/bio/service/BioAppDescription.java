// Stand-in for the ZOLOZ/Alipay bio framework (com.alipay.*), which no registry here serves: one bio application:
// the activity that runs it, its cfg (the server's protocol for it), the verification token and the
// ext properties (locale ...).
package com.alipay.mobile.security.bio.service;

import java.io.Serializable;
import java.util.HashMap;

public class BioAppDescription implements Serializable {
    private int bioType;
    private int bioAction;
    private String appName;
    private String appInterfaceName;
    private String cfg;
    private String bistoken;
    private final HashMap<String, String> extProperty = new HashMap<>();

    public void setBioType(int bioType) { this.bioType = bioType; }
    public int getBioType() { return bioType; }
    public void setBioAction(int bioAction) { this.bioAction = bioAction; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setAppInterfaceName(String appInterfaceName) { this.appInterfaceName = appInterfaceName; }
    public String getAppInterfaceName() { return appInterfaceName; }
    public void setCfg(String cfg) { this.cfg = cfg; }
    public String getCfg() { return cfg; }
    public void setBistoken(String bistoken) { this.bistoken = bistoken; }
    public String getBistoken() { return bistoken; }
    public HashMap<String, String> getExtProperty() { return extProperty; }
}

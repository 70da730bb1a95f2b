// Stand-in for the ZOLOZ/Alipay bio framework (com.alipay.*), which no registry here serves: what a bio module
// offers: its applications and the algorithm modules it loads.
package com.alipay.mobile.security.bio.service;

import java.util.ArrayList;
import java.util.List;

public abstract class BioMetaInfo {
    private final List<BioAppDescription> applications = new ArrayList<>();

    public void addApplication(BioAppDescription application) {
        applications.add(application);
    }

    public List<BioAppDescription> getApplications() {
        return applications;
    }

    public List<ZLZModule> getModules() {
        return new ArrayList<>();
    }

    protected ZLZModule newModule(String name, int id, int version) {
        return new ZLZModule(name, id, version);
    }
}

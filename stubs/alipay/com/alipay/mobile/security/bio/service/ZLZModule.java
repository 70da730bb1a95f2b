// Stand-in for the ZOLOZ/Alipay bio framework (com.alipay.*), which no registry here serves: an algorithm module.
package com.alipay.mobile.security.bio.service;

public class ZLZModule {
    public final String name;
    public final int id;
    public final int version;

    public ZLZModule(String name, int id, int version) {
        this.name = name;
        this.id = id;
        this.version = version;
    }
}

// Stand-in for the ZOLOZ/Alipay bio framework (com.alipay.*), which no registry here serves: a marker
// interface for classes the framework reaches by name.
package com.alipay.biometrics.common.proguard;

public interface INotProguard {
}

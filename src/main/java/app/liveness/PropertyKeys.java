/*
 * Keeps the ten direct property names in one public array, each spelled as the system property
 * upper-cased with its dots turned to underscores.
 */
package app.liveness;

/**
 * System properties the device-risk rules may name directly (as RO_PRODUCT_MODEL for
 * ro.product.model); other names are asked of RiskCheckBridge.getCustomProperty.
 */
public class PropertyKeys {
    public static final String[] keys = {
            "RO_PRODUCT_MODEL", "RO_PRODUCT_BRAND", "RO_PRODUCT_MANUFACTURER", "RO_PRODUCT_DEVICE",
            "RO_HARDWARE", "RO_BUILD_TAGS", "RO_BUILD_TYPE", "RO_DEBUGGABLE", "RO_SECURE", "RO_KERNEL_QEMU"};
}

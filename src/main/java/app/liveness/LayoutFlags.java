/*
 * All fields are static and volatile, so they hold for the whole process and writes are seen
 * across threads; only longTips starts true, and the rest start false.
 */
package app.liveness;

/**
 * Switches of the SDK's screens, set for a run: enabled once a licence request is under way,
 * longTips for long tips, useResourceConfig to take language and tips from a ResourceConfig,
 * useLegacy for the legacy controller (no cancel report), compact and isLandscape for the layout.
 */
public class LayoutFlags {
    public static volatile boolean enabled;
    public static volatile boolean longTips = true;
    public static volatile boolean useResourceConfig;
    public static volatile boolean useLegacy;
    public static volatile boolean compact;
    public static volatile boolean isLandscape;
}

package com.megvii.lv5.sdk.base;

/**
 * Stand-in for the face-liveness SDK's base view contract (shrunk name "b", in the vendor's AAR,
 * which cannot be had). app.liveness.LivenessView extends it; it adds nothing.
 */
public interface b {
}

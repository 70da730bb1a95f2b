/*
 * Stand-in for the face-liveness SDK's native library libmegface_v5.so (in the vendor's AAR, which
 * cannot be had). It only loads: the JNI classes it served (com.megvii.lv5.lib.jni.*) are Java
 * stand-ins beside it. tools/build.py compiles it for the host into target/native.
 */
int megface_v5_stand_in;

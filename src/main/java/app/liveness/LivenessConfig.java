/*
 * Serializable set of face-check thresholds with defaults, handed around as one object and
 * rendered as text by toString.
 */
package app.liveness;

import java.io.Serializable;

// 送检活体配置项
public class LivenessConfig implements Serializable {
    public float face_max_offset_scale = 0.2f;
    public float face_eye_occlusion = 0.5f;
    public float face_mouth_occlusion = 0.5f;
    public float face_yaw = 0.15f;
    public float face_pitch = 0.15f;
    public float face_max_brightness = 220.0f;
    public float face_min_brightness = 70.0f;
    /**
     * These two absolute size fields are not printed by toString, which prints only the ratio
     * fields.
     */
    public float face_max_size = 200.0f;
    public float face_min_size = 70.0f;
    public float face_min_size_ratio = 0.35f;
    public float face_max_size_ratio = 0.8f;
    public float face_motion_blur = 0.2f;
    public float face_gaussian_blur = 0.15f;
    public float face_center_rectX = 0.5f;
    public float face_center_rectY = 0.5f;
    public int need_holding = 2;

    @Override
    public String toString() {
        // The text is labelled MegLiveConfig and prints face_glasses and face_integrity as the
        // fixed values 0.5 and 0.99, which have no fields, so editing fields never changes those
        // two.
        return "MegLiveConfig{" +
                "face_max_offset_scale=" + face_max_offset_scale +
                ", face_eye_occlusion=" + face_eye_occlusion +
                ", face_mouth_occlusion=" + face_mouth_occlusion +
                ", face_glasses=" + 0.5f +
                ", face_yaw=" + face_yaw +
                ", face_pitch=" + face_pitch +
                ", face_max_brightness=" + face_max_brightness +
                ", face_min_brightness=" + face_min_brightness +
                ", face_min_size_ratio=" + face_min_size_ratio +
                ", face_max_size_ratio=" + face_max_size_ratio +
                ", face_motion_blur=" + face_motion_blur +
                ", face_gaussian_blur=" + face_gaussian_blur +
                ", face_integrity=" + 0.99f +
                ", face_center_rectX=" + face_center_rectX +
                ", face_center_rectY=" + face_center_rectY +
                ", need_holding=" + need_holding +
                '}';
    }
}

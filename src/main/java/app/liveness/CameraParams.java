/*
 * Process-wide static values, all 0 until set; volatile makes a write on one thread visible to
 * readers on others.
 */
package app.liveness;

/** Screen and preview sizes and display rotation, as CameraController found them. */
public class CameraParams {
    public static volatile int screenWidth;
    public static volatile int screenHeight;
    public static volatile int previewWidth;
    public static volatile int previewHeight;
    public static volatile int displayRotation;
}

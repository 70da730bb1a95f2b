/*
 * Shares the preview width and height through volatile statics, defaulting to 640x480.
 */
package app.liveness;

/** The camera preview size in use, shared by the renderer. */
public class PreviewSize {
    public static volatile int width = 640;
    public static volatile int height = 480;
}

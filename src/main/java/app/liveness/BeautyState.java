/*
 * Holds the beauty pass's settings in one process-wide instance; the setters only store values and
 * check nothing.
 */
package app.liveness;

import java.util.HashMap;
import java.util.Map;

/**
 * The beauty pass's state for the process: mode (0 plain), whether it was set up, its textures
 * (white, frame, selected), parameters and intensity.
 */
public class BeautyState {
    public static final BeautyState INSTANCE = new BeautyState();

    public int beautyMode;
    public boolean initialized;
    /**
     * The texture fields start at -1 until a caller stores a texture name.
     */
    public int whiteTexture = -1;
    public int frameTexture = -1;
    public int selectedTexture = -1;
    public int appliedTexture = -1;
    public float intensity;
    /**
     * Keyed by parameter id; setting a key again replaces its earlier value.
     */
    public final Map<Integer, Float> params = new HashMap<>();

    public void setFrame(int texture) {
        frameTexture = texture;
    }

    public void applyTexture(int texture) {
        appliedTexture = texture;
    }

    public void setParam(int key, float value) {
        params.put(key, value);
    }

    public void setIntensity(float value) {
        intensity = value;
    }
}

package app.liveness;

public enum DetectionType {
    /**
     * Reordering these constants changes their ordinal() values and the order of values().
     */
    RECT, LMK, ACTION;

    DetectionType() {
    }
}

/*
 * Declares two constants, MODE_SHORT and MODE_LONG, with no fields or behavior.
 */
package liveness.sdk;

public enum LivenessMode {
    MODE_SHORT, MODE_LONG
}

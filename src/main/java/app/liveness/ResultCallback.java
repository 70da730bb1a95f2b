/*
 * Adds no behaviour of its own: it passes the controller and key to LicenseCallback and inherits
 * everything else.
 */
package app.liveness;

/**
 * Mode 2's answer channel: the host's ConfigCallback hands the licence server's answer (onAnswer)
 * or its failure (onFailure) here, and it is judged as in mode 1.
 */
public class ResultCallback extends LicenseCallback {
    public ResultCallback(SdkController core, String key) {
        super(core, key);
    }
}

/*
 * Each constant carries its numeric code in the code field; the codes run from 1000 to 1010, and
 * no constant has 1001.
 */
package app.liveness;

/**
 * Result codes a liveness run ends with. 1000 (success) is the code the app checks for and 1002
 * the one LivenessSdk reports for an illegal parameter; the message of a code is its name.
 */
public enum ErrorCode {
    LIVENESS_FINISH(1000),
    ILLEGAL_PARAMETER(1002),
    AUTHENTICATION_FAIL(1003),
    DEVICE_NOT_SUPPORT(1004),
    NO_CAMERA_PERMISSION(1005),
    NETWORK_ERROR(1006),
    NETWORK_TIME_OUT(1007),
    USER_CANCEL(1008),
    LOAD_LIB_FAILED(1009),
    REQUEST_FREQUENTLY(1010);

    public final int code;

    ErrorCode(int code) {
        this.code = code;
    }
}

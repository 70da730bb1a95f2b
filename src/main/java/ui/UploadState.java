/*
 * Four states: uploading, upload ended well, upload ended badly, and an alert shown.
 */
package ui;

/** Where the behaviour module's upload stands; the dialogs follow it. */
public enum UploadState {
    UPLOADING, UPLOAD_END_SUCCESS, UPLOAD_END_FAIL, ALERT
}

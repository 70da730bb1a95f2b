/*
 * When a response came, the callback gets its status and its body decoded as UTF-8.
 */
package app.liveness;

import java.nio.charset.StandardCharsets;

/** Hands a failed licence request (its status and body, or 0 with no answer) to the LicenseCallback. */
public class ErrorHandler implements Response2.ErrorListener {
    public final LicenseCallback callback;

    public ErrorHandler(NetworkClient client, LicenseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            callback.onFailure(0, null);
        } else {
            // A response with null data gives a null body rather than an empty string.
            callback.onFailure(response.statusCode, response.data == null ? null : new String(response.data, StandardCharsets.UTF_8));
        }
    }
}

/*
 * Turns a successful JSON answer back into text and passes it to the callback's onAnswer, on
 * whichever thread delivers it.
 */
package app.liveness;

import org.json.JSONObject;

/** Hands the licence server's JSON answer to the LicenseCallback. */
public class ResponseHandler implements Response2.Listener<JSONObject> {
    public final LicenseCallback callback;

    public ResponseHandler(NetworkClient client, LicenseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        callback.onAnswer(response.toString());
    }
}

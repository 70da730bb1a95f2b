/*
 * Builds one multipart request per call and hands it to the context's RequestManager. The answer
 * is routed through a StringResultAdapter wrapped around the listener.
 */
package app.liveness;

import android.content.Context;
import android.text.TextUtils;

/**
 * Sends the SDK's reports. send posts a run's report (biz token, report type, data) as a
 * multipart form to host; the answer goes to the listener's onTextData. With no host nothing is
 * sent.
 */
public class NetworkClient {
    public static final class Holder {
        public static final NetworkClient INSTANCE = new NetworkClient();
    }

    public static NetworkClient getInstance() {
        return Holder.INSTANCE;
    }

    public void send(Context context, String host, String bizToken, int type, byte[] data, int tryTimes, DataListener listener) {
        // A null context also ends the call silently, and the listener then never hears back.
        if (TextUtils.isEmpty(host) || context == null) {
            return;
        }
        MultipartRequest request = new MultipartRequest(host, new StringResultAdapter(this, listener), null);
        MultipartBody2 body = new MultipartBody2();
        // Text fields are strings, so a null token goes as an empty field, and type 3 with
        // tryTimes 2 go as "3" and "2".
        body.addTextField("biz_token", bizToken == null ? "" : bizToken);
        body.addTextField("type", String.valueOf(type));
        body.addTextField("try_times", String.valueOf(tryTimes));
        body.writePart("meglive_data", data, "application/octet-stream", body.binaryHeader, "megliveData");
        request.multipartEntity = body;
        RequestManager.getInstance(context).addRequest(request);
    }
}

/*
 * build returns a new map each call, holding biz_token, the package name, a fixed SDK version
 * string, the OS name and the device fields from Build. getUserAgent joins the same version string
 * with the OS release and model and needs no context.
 */
package app.liveness;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/** The device and app fields that head a run's log, and the SDK's User-Agent. */
public class HeaderBuilder {
    public final Context context;

    public HeaderBuilder(Context context) {
        this.context = context;
    }

    public Map<String, Object> build(String bizToken) {
        Map<String, Object> headers = new HashMap<>();
        // The token is stored as given; a null token goes into the map as null.
        headers.put("biz_token", bizToken);
        // A null context gives an empty bundle_id instead of throwing.
        headers.put("bundle_id", context == null ? "" : context.getPackageName());
        headers.put("sdk_version", "MegLiveStill 5.7.0A");
        headers.put("os", "android");
        headers.put("os_version", Build.VERSION.RELEASE);
        headers.put("device_brand", Build.BRAND);
        headers.put("device_model", Build.MODEL);
        return headers;
    }

    public String getUserAgent() {
        return "MegLiveStill 5.7.0A (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}

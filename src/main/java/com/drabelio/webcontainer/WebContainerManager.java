/*
 * A process-wide singleton that opens and closes WebCActivity windows, using H5Container for the
 * context, the resource registry and the session manager. Opening goes through an intent.
 * popWindow only asks the registry to unregister the URL, which is the key each window registers
 * itself under in onCreate.
 */
package com.drabelio.webcontainer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabelio.webcontainer.mgr.SessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens and closes the H5 container's windows. pushWindow opens a WebCActivity on the URL, in the
 * session named by the "sessionId" parameter (a new session without one); popWindow closes the window
 * open on the URL.
 */
public class WebContainerManager {
    private static final WebContainerManager INSTANCE = new WebContainerManager();
    /**
     * getSessionParams returns this live map, so changes made by callers are shared.
     */
    private final Map<String, String> sessionParams = new HashMap<>();

    public static WebContainerManager getInstance() {
        return INSTANCE;
    }

    public void pushWindow(String url, Bundle params) {
        Context context = H5Container.getInstance().getContext();
        Intent intent = new Intent(context, WebCActivity.class);
        intent.putExtra(WebCActivity.EXTRA_URL, url);
        if (params != null) {
            // Extras from params are copied after the URL, so a "url" key in params replaces it,
            // and a "sessionId" key puts the window in that session.
            intent.putExtras(params);
        }
        // The context comes from H5Container and need not be an Activity, and starting an activity
        // from a non-Activity context needs this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void popWindow(String url) {
        H5Container.getInstance().getResourceRegistry().unregister(url);
    }

    public SessionManager getWindowStack() {
        return H5Container.getInstance().getSessionManager();
    }

    public Map<String, String> getSessionParams() {
        return sessionParams;
    }
}

package com.drabelio.webcontainer;

import android.content.Context;

import com.drabelio.webcontainer.mgr.OfflineManager;
import com.drabelio.webcontainer.mgr.PluginManager;
import com.drabelio.webcontainer.mgr.ResourceRegistry;
import com.drabelio.webcontainer.mgr.SessionManager;

import app.bridge.api.PopToHandler;
import app.bridge.plugins.HideBackButtonPlugin;
import app.bridge.plugins.HideShowButtonPlugin;
import app.bridge.plugins.PopWindowPlugin;
import app.bridge.plugins.PushWindowPlugin;
import app.bridge.plugins.SetTitlePlugin;

/**
 * The H5 container: its application context, the open windows (by URL and by session) and the offline
 * pages. init registers the bridge plugins with the PluginManager.
 */
public class H5Container {
    private static final H5Container INSTANCE = new H5Container();
    private final ResourceRegistry resourceRegistry = new ResourceRegistry();
    private final SessionManager sessionManager = new SessionManager();
    private final OfflineManager offlineManager = new OfflineManager();
    private Context context;

    public static H5Container getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        PluginManager plugins = PluginManager.getInstance();
        plugins.register(new PushWindowPlugin());
        plugins.register(new PopWindowPlugin());
        plugins.register(new PopToHandler());
        plugins.register(new SetTitlePlugin());
        plugins.register(new HideBackButtonPlugin());
        plugins.register(new HideShowButtonPlugin());
    }

    public Context getContext() {
        return context;
    }

    public ResourceRegistry getResourceRegistry() {
        return resourceRegistry;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public OfflineManager getOfflineManager() {
        return offlineManager;
    }
}

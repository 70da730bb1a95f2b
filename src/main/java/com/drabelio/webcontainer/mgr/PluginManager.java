/*
 * Routes bridge calls from web pages to native handlers held in one process-wide map keyed by API
 * name. Handlers are registered under their own JS API name or an explicit event id. dispatch
 * looks a handler up by the request's API name and hands it the request and callback, and
 * releaseAll tells each handler to release.
 */
package com.drabelio.webcontainer.mgr;

import com.drabelio.webcontainer.H5Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.bridge.api.BridgeHandler;
import request.BridgeRequest;
import transaction.BridgeTransaction;

public class PluginManager {
    private static PluginManager instance;
    private static final String TAG = "H5PluginManager";
    private HashMap<String, BridgeHandler> plugins;
    
    private PluginManager() {
        plugins = new HashMap<>();
    }
    
    /**
     * Created lazily on first call; the class lock keeps two threads from building separate
     * instances.
     */
    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }
    
    public void register(BridgeHandler plugin) {
        // A later registration under the same name replaces the earlier handler.
        plugins.put(plugin.getJSApiName(), plugin);
    }
    
    public void register(String eventId, BridgeHandler plugin) {
        plugins.put(eventId, plugin);
    }
    
    
    public void releaseAll() {
        Iterator<Map.Entry<String, BridgeHandler>> it = plugins.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<String, BridgeHandler> item = it.next();
            // Entries stay in the map after release.
            item.getValue().onRelease();
        }
    }
    
    // dispatch to js bridge handler
    public void dispatch(BridgeTransaction bridgeTransaction) {
        BridgeRequest bridgeRequest = bridgeTransaction.request;
        if (bridgeRequest != null) {
            BridgeHandler bridgeHandler = plugins.get(bridgeRequest.getApiName());
            if (bridgeHandler != null) {
                bridgeHandler.handleBridgeEvent(bridgeTransaction.request, bridgeTransaction.callback);
            } else {
                H5Log.warn("H5PluginManager", "runPlugin error " + bridgeTransaction.request.getApiName());
            }
        }
    }
    
    
}

package com.drabelio.webcontainer.mgr;

import java.util.HashMap;

import page.PageView;

/**
 * Maps a key to its PageView. Callers shown use the page URL. unregister destroys the view; remove
 * and clear only drop the references.
 */
public class ResourceRegistry {
    private HashMap<String, PageView> resources = new HashMap<>();
    
    public void register(String key, PageView pageView) {
       resources.put(key, pageView);
    }
    
    public void unregister(String key) {
        PageView pageView = resources.remove(key);
        if (pageView != null) {
            pageView.destroy();
        }
    }
    
    /** Drops the key only while it still maps to this view, which is left as it is. */
    public void remove(String key, PageView pageView) {
        resources.remove(key, pageView);
    }

    public boolean contains(String key) {
        return resources.get(key) != null;
    }
    
    public void clear() {
        resources.clear();
    }
}

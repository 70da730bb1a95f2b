package com.drabelio.webcontainer.mgr;

import java.util.HashMap;

import page.PageView;

/**
 * Maps a key to its PageView. Callers shown use the page URL. unregister destroys the view; clear
 * only drops the references.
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
    
    public boolean contains(String key) {
        return resources.get(key) != null;
    }
    
    public void clear() {
        resources.clear();
    }
}

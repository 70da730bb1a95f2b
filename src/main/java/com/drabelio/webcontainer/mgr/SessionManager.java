package com.drabelio.webcontainer.mgr;

import com.drabelio.webcontainer.H5Container;
import com.drabelio.webcontainer.H5Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import page.PageView;

/**
 * Keeps one stack of PageViews per eventId. Pages leave the stack in push order from the top, and
 * each is unregistered from the resource registry by URL.
 */
public class SessionManager {
    public static final String TAG = "H5SessionManager";
    HashMap<String, List<PageView>> sessions = new HashMap<>();
    
    /**
     * Pops up to `index` of the most recently pushed pages. A count larger than the stack logs
     * once per missing page, and a count of 0 pops nothing.
     */
    public void popPages(String eventId, int index) {
        // a negative count is treated as its absolute value
        if (index < 0) {
            index = Math.abs(index);
        }
        List<PageView> sessionTable = sessions.get(eventId);
        
        if (sessionTable != null) {
            while (index != 0) {
                if (sessionTable.size() > 0) {
                    PageView pageView = sessionTable.remove(sessionTable.size() - 1);
                    H5Container.getInstance().getResourceRegistry().unregister(pageView.getUrl());
                } else {
                    H5Log.warn(TAG, "pop error index " + index);
                }
                index--;
            }
        } else {
            H5Log.warn(TAG, "pop error session not found  " + eventId);
        }
    }
    
    public void pushPage(String eventId, PageView pageView) {
        synchronized (this) {
            List<PageView> sessionTable = sessions.get(eventId);
            if (sessionTable == null) {
                sessionTable = new ArrayList<PageView>();
                sessions.put(eventId, sessionTable);
            }
            sessionTable.add(pageView);
        }
        
    }
    
    /**
     * Removes the page from its session list only; the resource registry is left untouched.
     */
    public void removePage(String eventId, PageView pageView) {
        List<PageView> sessionTable = sessions.get(eventId);
        if (sessionTable != null) {
            sessionTable.remove(pageView);
        }
    }
    
    public void exitSession(String eventId) {
        clearSession(eventId);
    }
    
    /**
     * Every list is emptied, but the eventId keys stay in the map.
     */
    public void exitAllSessions() {
        for (String key: sessions.keySet()) {
            clearSession(key);
        }
    }
    
    public void clearSession(String eventId) {
        synchronized (this) {
            List<PageView> sessionTable = sessions.get(eventId);
            H5Log.debug(TAG, "exitSession");
            if (sessionTable != null) {
                Iterator<PageView> it = sessionTable.iterator();
                while (it.hasNext()) {
                    PageView pageView = it.next();
                    H5Log.debug(TAG, "exitSession " + pageView);
                    H5Container.getInstance().getResourceRegistry().unregister(pageView.getUrl());
                }
                // The list is emptied only after every page has been unregistered. The list object
                // stays in the map, so later pushes reuse it.
                sessionTable.clear();
            }
    
        }
    }
}

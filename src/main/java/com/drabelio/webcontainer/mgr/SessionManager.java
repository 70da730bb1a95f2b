package com.drabelio.webcontainer.mgr;

import com.drabelio.webcontainer.H5Container;
import com.drabelio.webcontainer.H5Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import page.PageView;

/**
 * Keeps one stack of PageViews per sessionId. Pages leave the stack in push order from the top, and
 * each is unregistered from the resource registry by URL.
 */
public class SessionManager {
    public static final String TAG = "H5SessionManager";
    HashMap<String, List<PageView>> sessions = new HashMap<>();
    
    /**
     * Pops up to `count` of the most recently pushed pages. A count larger than the stack logs
     * once per missing page, and a count of 0 pops nothing.
     */
    public void popPages(String sessionId, int count) {
        // a negative count is treated as its absolute value
        if (count < 0) {
            count = Math.abs(count);
        }
        List<PageView> sessionTable = sessions.get(sessionId);
        
        if (sessionTable != null) {
            while (count != 0) {
                if (sessionTable.size() > 0) {
                    PageView pageView = sessionTable.remove(sessionTable.size() - 1);
                    H5Container.getInstance().getResourceRegistry().unregister(pageView.getUrl());
                } else {
                    H5Log.warn(TAG, "pop error index " + count);
                }
                count--;
            }
        } else {
            H5Log.warn(TAG, "pop error session not found  " + sessionId);
        }
    }
    
    public void pushPage(String sessionId, PageView pageView) {
        synchronized (this) {
            List<PageView> sessionTable = sessions.get(sessionId);
            if (sessionTable == null) {
                sessionTable = new ArrayList<PageView>();
                sessions.put(sessionId, sessionTable);
            }
            sessionTable.add(pageView);
        }
        
    }
    
    /**
     * Removes the page from its session list only; the resource registry is left untouched.
     */
    public void removePage(String sessionId, PageView pageView) {
        List<PageView> sessionTable = sessions.get(sessionId);
        if (sessionTable != null) {
            sessionTable.remove(pageView);
        }
    }
    
    public void exitSession(String sessionId) {
        clearSession(sessionId);
    }
    
    /**
     * Every list is emptied, but the sessionId keys stay in the map.
     */
    public void exitAllSessions() {
        for (String key: sessions.keySet()) {
            clearSession(key);
        }
    }
    
    public void clearSession(String sessionId) {
        synchronized (this) {
            List<PageView> sessionTable = sessions.get(sessionId);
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

// Stand-in for the ZOLOZ/Alipay bio framework (com.alipay.*): the process foreground/background watcher.
// a(name) is for the process going to the background, b(name) for its coming back.
package com.alipay.mobile.common.fgbg;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProcessFgBgWatcher {
    public interface FgBgCallback {
        void a(String activityName);

        void b(String activityName);
    }

    private static final ProcessFgBgWatcher INSTANCE = new ProcessFgBgWatcher();
    private final List<FgBgCallback> callbacks = new CopyOnWriteArrayList<>();

    public static ProcessFgBgWatcher getInstance() {
        return INSTANCE;
    }

    public void registerCallback(FgBgCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterCallback(FgBgCallback callback) {
        callbacks.remove(callback);
    }
}

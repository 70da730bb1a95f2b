// Stand-in for the ZOLOZ/Alipay bio framework (com.alipay.*), which no registry here serves: the registry of
// bio services for one verification. A service is made from the class registered under its name (or from
// the asked class itself) on first request; the response of the verification goes to the callback set.
package com.alipay.mobile.security.bio.service;

import android.content.Context;

import com.alipay.mobile.security.bio.workspace.BioFragmentResponse;

import java.util.HashMap;
import java.util.Map;

public class BioServiceManager {
    public interface ResponseCallback {
        void onResponse(BioFragmentResponse response);
    }

    private static BioServiceManager current;
    private final Context context;
    private final Map<String, Class<?>> classes = new HashMap<>();
    private final Map<String, Object> services = new HashMap<>();
    private ResponseCallback responseCallback;

    private BioServiceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BioServiceManager createInstance(Context context) {
        destroyInstance();
        current = new BioServiceManager(context);
        return current;
    }

    public static synchronized BioServiceManager getCurrentInstance() {
        return current;
    }

    public static synchronized void destroyInstance() {
        if (current == null) return;
        for (Object s : current.services.values()) {
            if (s instanceof BioService) ((BioService) s).onDestroy();
        }
        current = null;
    }

    public Context getBioApplicationContext() {
        return context;
    }

    public synchronized void putBioService(String name, Class<?> serviceClass) {
        classes.put(name, serviceClass);
    }

    /** Registers a service made by the caller, e.g. one that needs constructor arguments. */
    public synchronized void putBioService(String name, BioService service) {
        services.put(name, service);
        service.onCreate(this);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getBioService(Class<T> serviceClass) {
        String name = serviceClass.getName();
        Object service = services.get(name);
        if (service == null) {
            Class<?> impl = classes.containsKey(name) ? classes.get(name) : serviceClass;
            try {
                service = impl.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                return null;
            }
            services.put(name, service);
            if (service instanceof BioService) ((BioService) service).onCreate(this);
        }
        return (T) service;
    }

    public void setResponseCallback(ResponseCallback callback) {
        responseCallback = callback;
    }

    public void sendResponse(BioFragmentResponse response) {
        if (responseCallback != null) responseCallback.onResponse(response);
    }
}

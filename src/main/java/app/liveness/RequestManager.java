/*
 * Process-wide holder of one request queue. getInstance creates the singleton, which keeps the
 * application context and builds the queue lazily. addRequest gives each request a retry policy
 * and a sequence number before routing it to the network queue or the cache queue. Cacheable
 * requests sharing a cache key are held back while one of them is in flight.
 */
package app.liveness;

import android.content.Context;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

public class RequestManager {
    public static Context appContext;
    public static RequestManager instance;
    public RequestQueue queue;
    public int timeoutMs;

    public RequestManager(Context context) {
        // The application context is kept so the singleton does not hold on to an Activity.
        appContext = context.getApplicationContext();
        this.queue = getRequestQueue();
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (this.queue == null) {
            Context context = appContext;
            if (context == null) {
                return null;
            }
            Context applicationContext = context.getApplicationContext();
            // DiskCache gets the "volley" folder in the app cache directory and 5242880 (5 * 1024
            // * 1024), the network gets a BytePool of 4096, and the queue gets 4 network workers.
            File file = new File(applicationContext.getCacheDir(), "volley");
            UrlConnectionStack stack = new UrlConnectionStack(null);
            BasicNetworkClient network = new BasicNetworkClient(stack, new BytePool(4096));
            RequestQueue requestQueue = new RequestQueue(new DiskCache(file, 5242880), network, 4);
            // Any workers the new queue already holds are told to quit and interrupted before
            // fresh ones start. This leaves one cache worker plus one network worker per array
            // slot.
            CacheWorker cacheWorker = requestQueue.cacheWorker;
            if (cacheWorker != null) {
                cacheWorker.quit = true;
                cacheWorker.interrupt();
            }
            for (NetworkWorker networkWorker : requestQueue.networkWorkers) {
                if (networkWorker != null) {
                    networkWorker.quit = true;
                    networkWorker.interrupt();
                }
            }
            requestQueue.cacheWorker = new CacheWorker(requestQueue.cacheQueue, requestQueue.networkQueue, requestQueue.cache, requestQueue.delivery);
            requestQueue.cacheWorker.start();
            for (int i = 0; i < requestQueue.networkWorkers.length; i++) {
                NetworkWorker networkWorker = new NetworkWorker(requestQueue.networkQueue, requestQueue.network, requestQueue.cache, requestQueue.delivery);
                requestQueue.networkWorkers[i] = networkWorker;
                networkWorker.start();
            }
            this.queue = requestQueue;
        }
        return this.queue;
    }

    public <T> boolean addRequest(Request2<T> request) {
        if (getRequestQueue() == null) {
            return false;
        }
        // timeoutMs is never assigned in this class, so it keeps its default 0 unless set from
        // outside.
        request.retryPolicy = new RetryPolicy(this.timeoutMs, 0, 1.0f);
        RequestQueue requestQueue = getRequestQueue();
        request.requestQueue = requestQueue;
        synchronized (requestQueue.currentRequests) {
            requestQueue.currentRequests.add(request);
        }
        request.sequence = requestQueue.sequenceGenerator.incrementAndGet();
        request.addMarker("add-to-queue");
        if (!request.shouldCache) {
            requestQueue.networkQueue.add(request);
            return true;
        }
        synchronized (requestQueue.waitingRequests) {
            String cacheKey = request.cacheKey;
            // A present key, even one mapped to null, means a request with that key is in flight,
            // so the newcomer waits behind it. For example, the first request for a key maps it to
            // null and goes to cacheQueue; a second one finds the key, is put in a new LinkedList
            // and waits.
            if (requestQueue.waitingRequests.containsKey(cacheKey)) {
                Queue queue = requestQueue.waitingRequests.get(cacheKey);
                if (queue == null) {
                    queue = new LinkedList<>();
                }
                queue.add(request);
                requestQueue.waitingRequests.put(cacheKey, queue);
                if (RequestLog.enabled) {
                    RequestLog.debug("Request for cacheKey=%s is in flight, putting on hold.", cacheKey);
                }
            } else {
                requestQueue.waitingRequests.put(cacheKey, null);
                requestQueue.cacheQueue.add(request);
            }
        }
        return true;
    }
}

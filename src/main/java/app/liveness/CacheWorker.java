/*
 * Runs as a daemon thread that takes requests from cacheQueue and checks each one against the
 * Cache. A fresh hit is parsed and posted through ResponseDelivery. A miss or an expired entry
 * moves the request to networkQueue. A soft-expired hit is both posted and queued for the network.
 */
package app.liveness;

import java.util.concurrent.BlockingQueue;

/**
 * Answers cached requests from the cache; a miss or an expired entry goes to the network queue.
 */
public class CacheWorker extends Thread {
    public final BlockingQueue<Request2<?>> cacheQueue;
    public final BlockingQueue<Request2<?>> networkQueue;
    public final Cache cache;
    public final ResponseDelivery delivery;
    public volatile boolean quit;

    public CacheWorker(BlockingQueue<Request2<?>> cacheQueue, BlockingQueue<Request2<?>> networkQueue,
                       Cache cache, ResponseDelivery delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
        setDaemon(true);
    }

    @Override
    public void run() {
        // initialize runs on this thread before the first take, so the cache's setup work stays
        // off the thread that started the worker.
        cache.initialize();
        while (true) {
            Request2<?> request;
            try {
                request = cacheQueue.take();
            } catch (InterruptedException e) {
                // An interrupt ends the thread only if quit was set before it; otherwise the
                // worker goes back to waiting on take.
                if (quit) {
                    return;
                }
                continue;
            }
            if (request.canceled) {
                request.finish("cache-discard-canceled");
                continue;
            }
            Cache.Entry entry = cache.get(request.cacheKey);
            if (entry == null || entry.isExpired()) {
                request.addMarker(entry == null ? "cache-miss" : "cache-hit-expired");
                // An expired entry is kept on the request; on a miss this sets cacheEntry to null.
                request.cacheEntry = entry;
                networkQueue.add(request);
                continue;
            }
            request.addMarker("cache-hit");
            // The cached bytes and headers are wrapped as a 200 answer with the 304 flag false,
            // then parsed like a network answer.
            Response2<?> response = request.parseNetworkResponse(
                    new NetworkResponse(200, entry.data, entry.responseHeaders, false));
            if (entry.refreshNeeded()) {
                request.cacheEntry = entry;
                // The answer is marked intermediate, and the runnable handed to post adds the
                // request to networkQueue for a fresh copy.
                response.intermediate = true;
                ResponseDelivery.post(delivery, request, response, () -> networkQueue.add(request));
            } else {
                ResponseDelivery.post(delivery, request, response, null);
            }
        }
    }
}

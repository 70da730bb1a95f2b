/*
 * Runs as a daemon thread that blocks on the shared queue and sends each request through
 * BasicNetworkClient. It parses the answer on this thread, stores answers that may be cached and
 * posts the result or error to ResponseDelivery.
 */
package app.liveness;

import java.util.concurrent.BlockingQueue;

/**
 * Sends requests from the network queue, caches what may be cached and delivers the result.
 */
public class NetworkWorker extends Thread {
    public final BlockingQueue<Request2<?>> queue;
    public final BasicNetworkClient network;
    public final Cache cache;
    public final ResponseDelivery delivery;
    /**
     * Read only when take is interrupted, so stopping needs quit set to true before the thread is
     * interrupted; an interrupt without it just resumes waiting.
     */
    public volatile boolean quit;

    public NetworkWorker(BlockingQueue<Request2<?>> queue, BasicNetworkClient network, Cache cache,
                         ResponseDelivery delivery) {
        this.queue = queue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            Request2<?> request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                if (quit) {
                    return;
                }
                continue;
            }
            // A request cancelled while it was queued leaves the queue here, and nothing is
            // delivered to it.
            if (request.canceled) {
                request.finish("network-discard-cancelled");
                continue;
            }
            try {
                NetworkResponse networkResponse = network.performRequest(request);
                request.addMarker("network-http-complete");
                Response2<?> response = request.parseNetworkResponse(networkResponse);
                // Only requests marked cacheable whose parse produced a cache entry are stored,
                // under the request's cacheKey.
                if (request.shouldCache && response.cacheEntry != null) {
                    cache.put(request.cacheKey, response.cacheEntry);
                }
                ResponseDelivery.post(delivery, request, response, null);
            } catch (VolleyError error) {
                ResponseDelivery.postError(delivery, request, error);
            } catch (Exception e) {
                ResponseDelivery.postError(delivery, request, new VolleyError(e));
            }
        }
    }
}

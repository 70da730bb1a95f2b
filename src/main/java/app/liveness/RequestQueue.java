/*
 * Owns the shared request state. It numbers requests through an atomic counter, tracks live
 * requests, parks requests under a cache key and feeds the cache and network priority queues that
 * the workers read. Results go to an ExecutorDelivery on the main looper.
 */
package app.liveness;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The queues and workers of the request library. Answers are delivered on the main thread.
 */
public class RequestQueue {
    public final AtomicInteger sequenceGenerator = new AtomicInteger();
    public final Map<String, Queue<Request2<?>>> waitingRequests = new HashMap<>();
    public final Set<Request2<?>> currentRequests = new HashSet<>();
    public final PriorityBlockingQueue<Request2<?>> cacheQueue = new PriorityBlockingQueue<>();
    public final PriorityBlockingQueue<Request2<?>> networkQueue = new PriorityBlockingQueue<>();
    public final Cache cache;
    public final BasicNetworkClient network;
    public final ResponseDelivery delivery;
    public final NetworkWorker[] networkWorkers;
    public CacheWorker cacheWorker;

    public RequestQueue(Cache cache, BasicNetworkClient network, int threadPoolSize) {
        this.cache = cache;
        this.network = network;
        // The worker array has one slot per pool thread, as given by threadPoolSize.
        this.networkWorkers = new NetworkWorker[threadPoolSize];
        this.delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
    }

    /** Removes a finished request; the ones parked under its cache key go to the cache queue. */
    public void finish(Request2<?> request) {
        // Each collection is guarded by its own lock, held only around its own change.
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
        if (request.shouldCache) {
            synchronized (waitingRequests) {
                // Removing the key's queue frees that key; the parked requests re-enter through
                // the cache queue rather than the network queue.
                Queue<Request2<?>> waiting = waitingRequests.remove(request.cacheKey);
                if (waiting != null) {
                    cacheQueue.addAll(waiting);
                }
            }
        }
    }
}

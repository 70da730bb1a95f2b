/*
 * Declares a key-based store read by CacheWorker. Each Entry has two deadlines: after expireTime
 * the answer must be fetched again, and after softExpireTime it is still served but also
 * refreshed.
 */
package app.liveness;

import java.util.Map;

/**
 * The request queue's answer cache.
 */
public interface Cache {
    Entry get(String key);

    void put(String key, Entry entry);

    void initialize();

    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long lastModified;
        public long expireTime;
        public long softExpireTime;
        public Map<String, String> responseHeaders;

        /**
         * Both checks compare with wall-clock milliseconds, so the stored times must be epoch
         * milliseconds.
         */
        public boolean isExpired() {
            return expireTime < System.currentTimeMillis();
        }

        public boolean refreshNeeded() {
            return softExpireTime < System.currentTimeMillis();
        }
    }
}

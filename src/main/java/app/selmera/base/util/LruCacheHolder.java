/*
 * Keeps two process-wide LRU caches keyed by Long, one of CancelableCall objects and one of
 * DownloadTask2 objects. Each getter builds its cache with 100 on first use and returns that same
 * instance afterwards.
 */
package app.selmera.base.util;

import app.selmera.base.network.CancelableCall;
import app.selmera.base.network.DownloadTask2;

public class LruCacheHolder {
    private static LRUCache<Long, CancelableCall> entityCache;
    private static LRUCache<Long, DownloadTask2> itemCache;

    public static LRUCache<Long, CancelableCall> getEntityCache() {
        if (entityCache == null) {
            entityCache = new LRUCache<>(100);
        }
        return entityCache;
    }

    public static LRUCache<Long, DownloadTask2> getItemCache() {
        if (itemCache == null) {
            itemCache = new LRUCache<>(100);
        }
        return itemCache;
    }
}

/*
 * Captures the nested map type so Gson can rebuild the saved LRU_CACHE map in LruCacheBase.
 */
package app.lrucache;

import com.google.gson.reflect.TypeToken;

import java.util.concurrent.ConcurrentHashMap;

class CacheDataType extends TypeToken<ConcurrentHashMap<String, ConcurrentHashMap<String, Long>>> {
    public CacheDataType() {
    }
}

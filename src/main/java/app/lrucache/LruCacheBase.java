/*
 * Holds the shared state of a named LRU cache: a map from each key to fields such as last_time, an
 * age limit, a whitelist and an MMKV store. The constructor loads the map and duration on a
 * single-thread executor, so store and cache stay null until that task has run. Tasks put on the
 * same executor later run after it, in order.
 */
package app.lrucache;

import android.content.Context;

import app.storage2.MmkvStore;

import com.google.gson.Gson;
import com.renvozo.mtaimodelsdk.utils.DebugUtil;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class LruCacheBase extends Object {
    public MmkvStore store;
    public ConcurrentHashMap<String, ConcurrentHashMap<String, Long>> cache;
    public List<String> whitelist;
    // 30 days
    public long durationMillis = 2592000000L;
    public final ConcurrentHashMap<String, ConcurrentHashMap<String, Long>> evicted = new ConcurrentHashMap<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * A null context makes the task throw; submit keeps that exception in a Future that is not
     * held, so store and cache stay null.
     */
    public LruCacheBase(Context context, String name) {
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    // This one name uses the plain LRU_DATA store; any other name gets its own
                    // name-prefixed store.
                    if (name.equals("MTAIModelKitCacheData")) {
                        store = new MmkvStore(context, "LRU_DATA");
                    } else {
                        store = new MmkvStore(context, name + "_LRU_DATA");
                    }
                    cache = store.getObject("LRU_CACHE", new CacheDataType());
                    if (cache == null) {
                        // The cast below flags the new map on the subclass, so any subclass other
                        // than LruCacheManager would fail here.
                        cache = new ConcurrentHashMap<>();
                        ((LruCacheManager) LruCacheBase.this).freshCache = true;
                    }
                    Long l = store.getObject("LRU_DURATION_TIME", new LongType());
                    // A saved duration replaces the default only when it is positive.
                    if (l != null && l.longValue() > 0) {
                        durationMillis = l.longValue();
                        return;
                    }
                    return;
                }
                throw new IllegalArgumentException("context can not be null");
            }
        });
    }

    public static void logCache(LruCacheBase owner) {
        DebugUtil.getInstance().d("LRU_CACHE:" + new Gson().toJson(owner.cache));
    }

    public static void touch(LruCacheBase owner, String key, boolean persist) {
        // An unknown key gets a new field map, and either way last_time becomes now; persist
        // writes the whole map, so batch callers pass false and save once at the end.
        ConcurrentHashMap<String, Long> concurrentHashMap = owner.cache.containsKey(key) ? owner.cache.get(key) : new ConcurrentHashMap<>();
        concurrentHashMap.put("last_time", Long.valueOf(System.currentTimeMillis()));
        owner.cache.put(key, concurrentHashMap);
        if (persist) {
            owner.store.putObject(owner.cache, "LRU_CACHE");
        }
    }
}

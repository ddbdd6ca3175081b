/*
 * Keeps one cache manager per name in a synchronized static map and submits eviction to the
 * inherited single-thread executor, behind the constructor's load task. Eviction needs enabled; it
 * then runs whenever autoEvict is set, or otherwise only for a manual call. Each entry in
 * listeners receives the keys removed by each eviction.
 */
package app.lrucache;

import android.content.Context;

import com.renvozo.mtaimodelsdk.utils.DebugUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LruCacheManager extends LruCacheBase {
    public static final HashMap instances = new HashMap<>();
    public boolean freshCache;
    public boolean autoEvict;
    public boolean enabled;
    public String name;
    public CopyOnWriteArrayList<String> pendingDeletions;
    public ArrayList listeners;

    public interface EvictionListener {
        void onEvicted(HashSet<String> keys);
    }

    /**
     * Passes a null context, whose load task throws, so store and cache stay null and name is
     * never set.
     */
    public LruCacheManager() {
        super(null, "");
        pendingDeletions = new CopyOnWriteArrayList<>();
        listeners = new ArrayList<>();
    }

    public static LruCacheManager getInstance(Context context, String name) {
        LruCacheManager manager;
        HashMap hashMap = instances;
        synchronized (hashMap) {
            if (!hashMap.containsKey(name)) {
                // The two-argument constructor leaves these fields unset, so they are filled
                // before the instance is shared; later calls with the same name return it whatever
                // context they pass.
                LruCacheManager created = new LruCacheManager(context, name);
                created.pendingDeletions = new CopyOnWriteArrayList<>();
                created.listeners = new ArrayList<>();
                created.name = name;
                hashMap.put(name, created);
            }
            manager = (LruCacheManager) hashMap.get(name);
        }
        return manager;
    }

    public LruCacheManager(Context context, String name) {
        super(context, name);
    }

    public final void maybeEvict(boolean manual) {
        String str = this.name;
        if (this.enabled) {
            DebugUtil.getInstance().d(str + " LRU_CACHE 开关开启状态");
            if (this.autoEvict) {
                DebugUtil.getInstance().d(str + " LRU_CACHE 执行了自动删除");
                this.executor.submit(new EvictTask(this));
            } else if (manual) {
                DebugUtil.getInstance().d(str + " LRU_CACHE 执行了手动删除");
                this.executor.submit(new EvictTask(this));
            }
        }
    }
}

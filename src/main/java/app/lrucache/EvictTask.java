/*
 * Evicts the least recently used cache entries. It sorts the entries oldest first by last_time,
 * letting the comparator gather expired keys, and then decides how many of the oldest to drop.
 * Whitelisted entries in that range get a fresh time instead of being removed. Evicted entries
 * move into the owner's evicted map, listeners receive the removed keys, and the trimmed cache is
 * saved.
 */
package app.lrucache;

import com.google.gson.Gson;
import com.renvozo.mtaimodelsdk.utils.DebugUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EvictTask implements Runnable {
  public final LruCacheBase owner;
  
  public EvictTask(LruCacheBase owner) {
    this.owner = owner;
  }
  
  @Override
  public final void run() {
    LruCacheBase lruCacheBase = this.owner;
    // An empty cache returns before anything is logged, changed or saved.
    if (lruCacheBase.cache.size() == 0)
      return; 
    LruCacheBase.logCache(lruCacheBase);
    HashSet<String> expired = new HashSet<>();
    ArrayList<Map.Entry> arrayList = new ArrayList<>(lruCacheBase.cache.entrySet());
    LastAccessComparator comparator = new LastAccessComparator(this, expired);
    Collections.sort(arrayList, comparator);
    // A single entry is never compared by the sort, so compare it with itself to check its age.
    if (arrayList.size() == 1)
      comparator.compare(arrayList.get(0), arrayList.get(0));
    float expiredRatio = (float) expired.size() / lruCacheBase.cache.size();
    float factor = 0.5F;
    boolean resetAll;
    int count;
    // With five or more entries and at least half expired, half of all entries are dropped, or a
    // fifth when the ratio is exactly 0.5 or 1.0, and survivors are reset: 7 of 10 expired drops
    // 5, 10 of 10 drops 2. Otherwise the expired share is dropped: 3 of 10 drops 3.
    if (!(expiredRatio < 0.5F) && arrayList.size() >= 5) {
      resetAll = true;
      float size;
      if (expiredRatio > 0.5F && expiredRatio < 1.0F) {
        size = arrayList.size();
      } else {
        size = arrayList.size();
        factor = 0.2F;
      } 
      count = (int)(factor * size);
    } else {
      count = (int)(expiredRatio * arrayList.size());
      resetAll = false;
    } 
    // The list is sorted oldest first, so the first count entries are the least recently used.
    ArrayList<Map.Entry> arrayList1 = new ArrayList<>(arrayList.subList(0, count));
    HashSet<String> removed = new HashSet<>();
    for (int i = 0; i < arrayList1.size(); i++) {
      List<String> whitelist = lruCacheBase.whitelist;
      if (whitelist != null && whitelist.contains(((Map.Entry)arrayList1.get(i)).getKey())) {
        // A whitelisted key stays and is marked as just used, so it sorts last on the next run.
        lruCacheBase.cache.get(((Map.Entry)arrayList1.get(i)).getKey()).put("last_time", Long.valueOf(System.currentTimeMillis()));
        continue;
      } 
      lruCacheBase.evicted.put((String)((Map.Entry)arrayList1.get(i)).getKey(), (ConcurrentHashMap)((Map.Entry)arrayList1.get(i)).getValue());
      lruCacheBase.cache.remove(((Map.Entry)arrayList1.get(i)).getKey());
      removed.add((String)((Map.Entry)arrayList1.get(i)).getKey());
    } 
    // Resetting every kept entry to now stops them all counting as expired on the next run.
    if (resetAll) {
      long l = System.currentTimeMillis();
      for (Map.Entry<String, ConcurrentHashMap<String, Long>> entry : lruCacheBase.cache.entrySet())
        entry.getValue().put("last_time", Long.valueOf(l)); 
    } 
    DebugUtil.getInstance().d("LRU_CACHE删除的文件有:" + (new Gson()).toJson(removed));
    LruCacheManager manager = (LruCacheManager)lruCacheBase;
    ArrayList listeners = manager.listeners;
    // Removed keys are held in pendingDeletions while the listeners run and are cleared once they
    // return.
    CopyOnWriteArrayList<String> pendingDeletions = manager.pendingDeletions;
    pendingDeletions.addAll(removed);
    for (int i = 0; i < listeners.size(); i++)
      ((LruCacheManager.EvictionListener)listeners.get(i)).onEvicted(removed); 
    pendingDeletions.clear();
    // The trimmed cache is saved only after every listener has been called.
    lruCacheBase.store.putObject(lruCacheBase.cache, "LRU_CACHE");
    LruCacheBase.logCache(lruCacheBase);
  }
}

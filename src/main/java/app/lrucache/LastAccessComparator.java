/*
 * Orders cache entries oldest first by last_time. Each comparison also records keys older than the
 * owner's duration in the shared expired set, which EvictTask reads after sorting.
 */
package app.lrucache;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LastAccessComparator implements Comparator {
  public final EvictTask task;
  
  public final HashSet expired;
  
  public LastAccessComparator(EvictTask task, HashSet expired) {
    this.task = task;
    this.expired = expired;
  }
  
  // Orders entries by last access time and collects the keys that are older than the cache duration.
  @Override
  public final int compare(Object first, Object second) {
    Map.Entry entry1 = (Map.Entry)first;
    Map.Entry entry2 = (Map.Entry)second;
    // The cutoff is recomputed from the clock on each call; with the 30-day default, an entry last
    // used 31 days ago lands in expired.
    long l = System.currentTimeMillis() - this.task.owner.durationMillis;
    Long long1 = (Long)((ConcurrentHashMap)entry1.getValue()).get("last_time");
    if (long1 != null && long1.longValue() < l)
      this.expired.add((String)entry1.getKey()); 
    Long long2 = (Long)((ConcurrentHashMap)entry2.getValue()).get("last_time");
    if (long2 != null && long2.longValue() < l)
      this.expired.add((String)entry2.getKey()); 
    return long1.compareTo(long2);
  }
}

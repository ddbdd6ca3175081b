/*
 * Converts a cache age limit in seconds to milliseconds, applies it to the owner and saves it
 * under LRU_DURATION_TIME, where LruCacheBase reads it back on its next start.
 */
package app.lrucache;

public final class DurationUpdateTask implements Runnable {
  public final long seconds;
  
  public final LruCacheManager owner;
  
  public DurationUpdateTask(LruCacheManager owner, long seconds) {
    this.owner = owner;
    this.seconds = seconds;
  }
  
  @Override
  public final void run() {
    // For example, 86400 seconds gives 86,400,000 ms, one day.
    long l = this.seconds * 1000L;
    ((LruCacheBase)this.owner).durationMillis = l;
    ((LruCacheBase)this.owner).store.putObject(Long.valueOf(l), "LRU_DURATION_TIME");
  }
}

/*
 * Marks one key as used now, adding it if absent, and saves the whole cache at once.
 */
package app.lrucache;

public final class TouchTask implements Runnable {
  public final String key;
  
  public final LruCacheBase owner;
  
  public TouchTask(LruCacheBase owner, String key) {
    this.owner = owner;
    this.key = key;
  }
  
  @Override
  public final void run() {
    LruCacheBase.touch(this.owner, this.key, true);
  }
}

/*
 * Marks each listed key as used now without saving per key, then writes the whole cache once;
 * unknown keys are added with only a last_time.
 */
package app.lrucache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TouchAllTask implements Runnable {
  public final List keys;
  
  public final LruCacheManager owner;
  
  public TouchAllTask(LruCacheManager owner, ArrayList keys) {
    this.owner = owner;
    this.keys = keys;
  }
  
  @Override
  public final void run() {
    Iterator<String> iterator = this.keys.iterator();
    while (iterator.hasNext())
      LruCacheBase.touch(this.owner, iterator.next(), false); 
    ((LruCacheBase)this.owner).store.putObject(((LruCacheBase)this.owner).cache, "LRU_CACHE");
  }
}

/*
 * Gives the owner this exact list as its whitelist, so EvictTask refreshes rather than removes
 * those keys; a null list turns the whitelist off.
 */
package app.lrucache;

import java.util.List;

public final class WhitelistAssignTask implements Runnable {
  public final LruCacheManager owner;
  
  public final List whitelist;
  
  public WhitelistAssignTask(LruCacheManager owner, List whitelist) {
    this.owner = owner;
    this.whitelist = whitelist;
  }
  
  @Override
  public final void run() {
    this.owner.whitelist = this.whitelist;
  }
}

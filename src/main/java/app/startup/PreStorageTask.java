/*
 * Runnable that only calls PreStorageMgr.flushPendingWrite, with no error handling of its own.
 */
package app.startup;

import com.renvozo.library.appcia.base.collect.PreStorageMgr;

public final class PreStorageTask implements Runnable {
    @Override
    public final void run() {
        PreStorageMgr.flushPendingWrite();
    }
}

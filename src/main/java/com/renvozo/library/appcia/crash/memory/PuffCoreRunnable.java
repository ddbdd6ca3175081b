/*
 * Runnable whose run only calls PuffCore.initialize, so it can be posted or scheduled.
 */
package com.renvozo.library.appcia.crash.memory;

public final class PuffCoreRunnable implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        PuffCore.initialize();
    }
}

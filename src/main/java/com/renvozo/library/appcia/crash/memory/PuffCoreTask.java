/*
 * Runnable that starts PuffCore initialization through its static entry point when run.
 */
package com.renvozo.library.appcia.crash.memory;

public final class PuffCoreTask implements Runnable {
    @Override
    public final void run() {
        PuffCore.startPuffInit();
    }
}

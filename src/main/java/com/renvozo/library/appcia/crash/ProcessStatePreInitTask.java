/*
 * Runnable that asks the shared crash module instance to pre-initialize process state.
 */
package com.renvozo.library.appcia.crash;

public final class ProcessStatePreInitTask implements Runnable {
    @Override
    public final void run() {
        MTCrashInternal.INSTANCE.preInitProcessState();
    }
}

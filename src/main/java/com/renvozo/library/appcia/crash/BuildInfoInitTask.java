/*
 * Runnable that asks the shared crash module instance to initialize its build information.
 */
package com.renvozo.library.appcia.crash;

public final class BuildInfoInitTask implements Runnable {
    @Override
    public final void run() {
        MTCrashInternal.INSTANCE.initBuildInfo();
    }
}

/*
 * Runnable that triggers LooperMonitor's launch slow-method fetch when it is run.
 */
package com.renvozo.library.appcia.crash.core;

public final class LooperMonitorStarter implements Runnable {
    @Override
    public final void run() {
        LooperMonitor.fetchLaunchSlowMethod();
    }
}

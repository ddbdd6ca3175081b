/*
 * Runnable whose run only calls LooperMonitor.startMonitoring, so the call can be posted or
 * scheduled.
 */
package com.renvozo.library.appcia.crash.core;

public final class LooperMonitorRunnable implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        LooperMonitor.startMonitoring();
    }
}

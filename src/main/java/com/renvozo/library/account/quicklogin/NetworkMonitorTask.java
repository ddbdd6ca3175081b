/*
 * A Runnable whose run calls QuickLoginNetworkMonitor.observeMobileLiveData, so an executor can
 * run it.
 */
package com.renvozo.library.account.quicklogin;

public final class NetworkMonitorTask implements Runnable {
    @Override
    public final void run() {
        QuickLoginNetworkMonitor.observeMobileLiveData();
    }
}

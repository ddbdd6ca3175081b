/*
 * Runnable whose run starts MTActivityMonitor's monitoring and keeps no state of its own.
 */
package activitymonitor;

import com.renvozo.library.appcia.base.activitytask.MTActivityMonitor;

public final class MonitorStarter implements Runnable {
    @Override
    public final void run() {
        MTActivityMonitor.startMonitoring();
    }

}

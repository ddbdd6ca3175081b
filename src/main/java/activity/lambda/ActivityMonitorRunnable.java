/*
 * Runnable whose run only calls MTActivityMonitor.triggerProcessStateFetch, so that fetch can be
 * handed to any executor or handler.
 */
package activity.lambda;

import com.renvozo.library.appcia.base.activitytask.MTActivityMonitor;

public final class ActivityMonitorRunnable implements Runnable {
    @Override
    public final void run() {
        MTActivityMonitor.triggerProcessStateFetch();
    }
}

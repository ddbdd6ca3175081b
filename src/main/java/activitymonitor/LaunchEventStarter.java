/*
 * Runnable whose run asks MtLaunchEventProvider to dispatch its launch event, holding no state.
 */
package activitymonitor;

import com.renvozo.library.appcia.base.activitytask.MtLaunchEventProvider;

public final class LaunchEventStarter implements Runnable {
    @Override
    public final void run() {
        MtLaunchEventProvider.dispatchLaunchEvent();
    }

}

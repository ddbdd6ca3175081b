/*
 * Runnable that, depending on a mode fixed at construction, either resets the launch flag in
 * MtLaunchEventProvider or calls MTTrackEventHelper.flushPendingMapFallback.
 */
package activity.lambda;

import com.renvozo.library.appcia.base.activitytask.MtLaunchEventProvider;
import com.renvozo.library.appcia.base.utils.MTTrackEventHelper;

public final class LaunchTrackRunnable implements Runnable {

    public final int mode; // 0 = resetLaunchFlag, otherwise flushPendingMapFallback

    public LaunchTrackRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MtLaunchEventProvider.resetLaunchFlag();
                break;
            default:
                MTTrackEventHelper.flushPendingMapFallback();
                break;
        }
    }
}

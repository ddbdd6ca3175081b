/*
 * Wraps one of two calls as a Runnable: mode picks the call, the call happens only when run is
 * invoked, and target is passed as its single argument.
 */
package app.startup2;

import android.content.Context;

import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.renvozo.library.appcia.net.cloud.NetCloudControlMgr;

public final class DeferredCallRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public DeferredCallRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Mode 0 hands the target to NetCloudControlMgr; any other mode to DefaultAnalyticsCollector.
        switch (this.mode){
            case 0: {
                // The cast is checked only when run executes, so a target of the wrong type fails
                // with ClassCastException here and not in the constructor.
                NetCloudControlMgr.init((Context) this.target);
                return;
            }
            default: {
                // Any nonzero mode lands here, so target must then be a DefaultAnalyticsCollector.
                DefaultAnalyticsCollector.R((DefaultAnalyticsCollector) this.target);
                return;
            }
        }
    }
}

/*
 * Runnable that adds the ForegroundTracker singleton as an observer of the process lifecycle and
 * seeds its background flag from the lifecycle's current state.
 */
package app.foreground;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

public final class LifecycleRegistrar implements Runnable {
    @Override
    public void run() {
        final ForegroundTracker tracker = ForegroundTracker.INSTANCE;
        // Once a run has set initialized, later runs return at once without registering again.
        if (tracker.initialized) {
            return;
        }
        try {
            final Lifecycle lifecycle = ProcessLifecycleOwner.get()
                    .getLifecycle();
            lifecycle.addObserver(tracker);
            synchronized (ForegroundTracker.LOCK) {
                // The app counts as background unless the lifecycle is at least STARTED; CREATED,
                // for example, gives background = true.
                tracker.background = !lifecycle.getCurrentState()
                        .isAtLeast(Lifecycle.State.STARTED);
                tracker.initialized = true;
            }
        } catch (final Throwable err) {
            // initialized stays false here, so the early-return check does not stop a later run.
            Log.w("LifecycleRegistrar", "Lifecycle registration failed; a later run retries", err);
        }
    }
}

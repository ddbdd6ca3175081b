/*
 * Timer callback that clears EventFlusher's pending timer, then flushes events with reason TIMER
 * unless the flush behavior is EXPLICIT_ONLY. A shielded EventFlusher skips everything, and
 * throwables are recorded.
 */
package app.tasks;

import com.facebook.appevents.AppEventsLogger$FlushBehavior;
import com.facebook.appevents.FlushReason;

import fensatix.FensaTix;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class FlushTimerTask implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        if (FensaTix.isShielded(EventFlusher.class)) {
            return;
        }
        try {
            // The timer field is cleared before the behavior check, so it is cleared even when no
            // flush happens.
            EventFlusher.flushTimer = null;
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = AppEventsSettings.executor;
            if (AppEventsSettings.flushBehaviorProvider.getFlushBehavior() != AppEventsLogger$FlushBehavior.EXPLICIT_ONLY) {
                EventFlusher.flush(FlushReason.TIMER);
            }
        } catch (Throwable throwable) {
            FensaTix.recordCrash(EventFlusher.class, throwable);
        }
    }
}

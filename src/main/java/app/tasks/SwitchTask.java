/*
 * Runnable whose taskId selects the work. Id 0 persists EventFlusher's current scheduler through
 * FlushStateStore and replaces it with a new FlushSchedulerCore. Any other id calls StaticsUtil.d.
 */
package app.tasks;

import com.renvozo.library.appcia.crash.utils.StaticsUtil;

import fensatix.FensaTix;

public final class SwitchTask implements Runnable {
    public final int taskId;

    public SwitchTask(int taskId) {
        this.taskId = taskId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0:
                // Persist the pending events and start a fresh scheduler.
                if (!FensaTix.isShielded(EventFlusher.class)) {
                    try {
                        String tag = FlushStateStore.tag;
                        FlushStateStore.persist(EventFlusher.flushScheduler);
                        // The new scheduler is installed only after persist returns. If persist
                        // throws, the old scheduler stays in place and the throwable is recorded.
                        EventFlusher.flushScheduler = new FlushSchedulerCore();
                    } catch (Throwable throwable) {
                        FensaTix.recordCrash(EventFlusher.class, throwable);
                    }
                }
                return;
            default:
                StaticsUtil.d();
                return;
        }
    }
}

/*
 * Runnable with two modes set by its constructor: kind 0 runs a task and then opens a
 * ConditionVariable, and kind 1 releases a countdown latch while holding two locks. payload and
 * signal hold different types in each mode.
 */
package app.util3;

import tasks.TaskHost.Task;

import android.os.ConditionVariable;

import push.ApiResult2;
import push.ChangeNotifier;
import push.DebugLambdaL;

public final class RunnableTask implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object signal;

    public RunnableTask(Task task, ConditionVariable done) {
        kind = 0;
        this.payload = task;
        this.signal = done;
    }

    @Override public final void run() {
        switch (kind) {
            case 0: {
                ConditionVariable done = (ConditionVariable) this.signal;
                try {
                    ((Task) this.payload).run();
                } finally {
                    // Opened in finally so that a thread waiting on the variable is released even
                    // when the task throws.
                    done.open();
                }
                return;
            }
            default:
                // Locks are taken holder first, then notifier, so other code that takes both must
                // use the same order.
                synchronized (((DebugLambdaL) this.signal).lock) {
                    ApiResult2 result = ((DebugLambdaL) this.signal).result;
                    // Waits until the notifier's lock is free before releasing the latch.
                    synchronized (((ChangeNotifier) this.payload).lock) {}
                    result.latch.countDown();
                }
                return;
        }
    }

    public RunnableTask(DebugLambdaL holder, ChangeNotifier notifier) {
        kind = 1;
        this.signal = holder;
        this.payload = notifier;
    }
}

/*
 * Records process start and stop transitions into shared volatile flags, timestamps and a rolling
 * log of at most 100 events, all changed under the static LOCK. LifecycleRegistrar adds the
 * singleton as an observer and seeds background and initialized; after that onStart and onStop run
 * on each transition. onStart also wakes any thread waiting on LOCK.
 */
package app.foreground;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;

/**
 * App前后台状态跟踪器（单例）
 */
public final class ForegroundTracker implements LifecycleObserver {

    public static final Object LOCK = new Object();

    public static final ForegroundTracker INSTANCE = new ForegroundTracker();

    /**
     * Starts false, so the app counts as foreground until registration or the first ON_STOP says
     * otherwise.
     */
    public volatile boolean background = false;

    public volatile boolean initialized = false;

    public volatile long stoppedAt = 0L;

    public volatile long startedAt = 0L;

    /**
     * ArrayList is not thread-safe by itself; readers should hold LOCK, because both lifecycle
     * callbacks modify it under that lock.
     */
    public final ArrayList<ForegroundEvent> events = new ArrayList<>();

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        synchronized (LOCK) {
            background = false;
            startedAt = System.currentTimeMillis();
            events.add(new ForegroundEvent("fg", startedAt));
            // Drops the oldest entries first: at 101 events, subList(0, 1).clear() removes the
            // first and keeps the newest 100.
            if (events.size() > 100) {
                events.subList(0, events.size() - 100).clear();
            }
            // Only onStart notifies, so threads waiting on LOCK are woken by a return to the
            // foreground, never by going to the background.
            LOCK.notifyAll();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        synchronized (LOCK) {
            background = true;
            stoppedAt = System.currentTimeMillis();
            events.add(new ForegroundEvent("bg", stoppedAt));
            if (events.size() > 100) {
                events.subList(0, events.size() - 100).clear();
            }
        }
    }

    /** 事件记录：类型(前台/后台) + 时间戳 */
    public static final class ForegroundEvent {
        public final String name;
        public final long timestamp;

        public ForegroundEvent(final String name, final long timestamp) {
            this.name = name;
            this.timestamp = timestamp;
        }
    }
}

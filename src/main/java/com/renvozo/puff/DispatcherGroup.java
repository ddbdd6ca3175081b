package com.renvozo.puff;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The dispatchers of one client, one per key (PuffCall.enqueue passes the client's hash): each runs
 * at most maxConcurrent calls at a time and queues the rest.
 */
public final class DispatcherGroup implements PuffDispatcher.Hook {

    public final HashMap<String, PuffDispatcher> dispatchers = new HashMap<>();
    public final int maxConcurrent;

    public DispatcherGroup(int maxConcurrent) {
        this.maxConcurrent = Math.max(1, maxConcurrent);
    }

    /** Starts the call at once when its dispatcher has room, else queues it. */
    public synchronized void dispatch(PuffCall call, String key) {
        PuffDispatcher dispatcher = dispatchers.get(key);
        if (dispatcher == null) {
            ThreadPoolExecutor executor = new ThreadPoolExecutor(maxConcurrent, maxConcurrent,
                    60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            executor.allowCoreThreadTimeOut(true);
            dispatcher = new PuffDispatcher(executor, maxConcurrent, this);
            dispatchers.put(key, dispatcher);
        }
        synchronized (dispatcher) {
            if (!dispatcher.tryStart(call)) {
                dispatcher.waitingQueue.add(call);
            }
        }
    }

    /** Cancels every running and waiting call. */
    public synchronized void cancelAll() {
        for (PuffDispatcher dispatcher : dispatchers.values()) {
            synchronized (dispatcher) {
                for (Object call : dispatcher.runningQueue) {
                    ((PuffCall) call).cancel();
                }
                for (Object call : dispatcher.waitingQueue) {
                    ((PuffCall) call).cancel();
                }
            }
        }
    }
}

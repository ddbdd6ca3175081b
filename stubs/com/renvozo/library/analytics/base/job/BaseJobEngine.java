package com.renvozo.library.analytics.base.job;

import android.os.Handler;

/**
 * Stand-in for the analytics SDK's job engine base (the maker's SDK layer, not in the tree): runs
 * posted jobs in order on its worker thread, started on first use.
 */
public abstract class BaseJobEngine {
    private final PreloadHandlerThread worker;
    private Handler handler;

    public BaseJobEngine(PreloadHandlerThread worker) {
        this.worker = worker;
    }

    public abstract boolean isSetupReady();

    public synchronized void post(Runnable job) {
        if (handler == null) {
            worker.start();
            handler = new Handler(worker.getLooper());
        }
        handler.post(job);
    }
}

package com.renvozo.library.analytics.base.job;

import android.os.HandlerThread;

/**
 * Stand-in for the analytics SDK's worker thread (the maker's SDK layer, not in the tree): a named
 * handler thread that BaseJobEngine runs its jobs on.
 */
public class PreloadHandlerThread extends HandlerThread {
    public PreloadHandlerThread(String name) {
        super(name);
    }
}

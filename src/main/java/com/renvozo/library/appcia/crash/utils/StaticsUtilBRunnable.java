/*
 * Runnable whose run only calls StaticsUtil.flushPending, so it can be posted or scheduled.
 */
package com.renvozo.library.appcia.crash.utils;

public final class StaticsUtilBRunnable implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        StaticsUtil.flushPending();
    }
}

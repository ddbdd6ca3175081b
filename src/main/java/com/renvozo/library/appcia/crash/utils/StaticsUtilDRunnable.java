/*
 * Runnable whose run only calls StaticsUtil.uploadPending, so it can be posted or scheduled.
 */
package com.renvozo.library.appcia.crash.utils;

public final class StaticsUtilDRunnable implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        StaticsUtil.uploadPending();
    }
}

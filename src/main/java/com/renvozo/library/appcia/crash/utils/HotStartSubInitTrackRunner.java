/*
 * Runnable that runs the hot-start sub-init tracking in StaticsUtil.
 */
package com.renvozo.library.appcia.crash.utils;

public final class HotStartSubInitTrackRunner implements Runnable {
    @Override
    public final void run() {
        StaticsUtil.runHotStartSubInitTrack();
    }
}

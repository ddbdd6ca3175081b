/*
 * Runnable that runs the hot-start init tracking in StaticsUtil.
 */
package com.renvozo.library.appcia.crash.utils;

public final class HotStartInitTrackRunner implements Runnable {
    @Override
    public final void run() {
        StaticsUtil.runHotStartInitTrack();
    }
}

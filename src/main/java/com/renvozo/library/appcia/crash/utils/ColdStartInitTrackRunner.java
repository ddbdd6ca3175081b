/*
 * Runnable that runs the cold-start init tracking in StaticsUtil.
 */
package com.renvozo.library.appcia.crash.utils;

public final class ColdStartInitTrackRunner implements Runnable {
    @Override
    public final void run() {
        StaticsUtil.runColdStartInitTrack();
    }
}

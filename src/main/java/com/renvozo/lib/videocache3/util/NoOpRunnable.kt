package com.renvozo.lib.videocache3.util

/**
 * A runnable that does nothing. / No Operation (NoOp)
 */
object NoOpRunnable : Runnable {
    /**
     * Fits wherever a Runnable is required but no work should run.
     */
    override fun run() {
        // do nothing.
    }
}

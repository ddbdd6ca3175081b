/*
 * Supplies a Runnable whose run method has no effect.
 */
package com.renvozo.libmtsns.framwork.i;

public final class NoopRunnable implements Runnable {
    @Override
    public void run() {

    }
}

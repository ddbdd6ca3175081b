/*
 * Runnable whose only action is calling MTIKDisplayView.runEmptyViewPoint2TexPoint.
 */
package com.renvozo.mtimagekit.inOut;

public final class DisplayViewTaskB implements Runnable {
    public DisplayViewTaskB() {
    }

    @Override
    public final void run() {
        MTIKDisplayView.runEmptyViewPoint2TexPoint();
    }
}

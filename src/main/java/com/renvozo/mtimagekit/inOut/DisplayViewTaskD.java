/*
 * Runnable whose only action is calling MTIKDisplayView.runEmptyTexPoint2ViewPoint.
 */
package com.renvozo.mtimagekit.inOut;

public final class DisplayViewTaskD implements Runnable {
    public DisplayViewTaskD() {
    }

    @Override
    public final void run() {
        MTIKDisplayView.runEmptyTexPoint2ViewPoint();
    }
}

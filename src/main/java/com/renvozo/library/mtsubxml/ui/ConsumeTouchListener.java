/*
 * Swallows every touch on the view it is set on by returning true, so each event counts as
 * handled.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}

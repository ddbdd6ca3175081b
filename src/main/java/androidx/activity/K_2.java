/*
 * Forwards each layout change of a view, with its new and old bounds, to a static handler along
 * with the channel captured at construction.
 */
package androidx.activity;

import android.view.View;

public final class K_2 implements View.OnLayoutChangeListener {
    /**
     * Channel handed to the handler on every layout change; set once in the constructor.
     */
    public final kotlinx.coroutines.channels.s a;

    public K_2(kotlinx.coroutines.channels.s channel) {
        this.a = channel;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        PipHintTrackerKt$trackPipAnimationHintView$flow$1.e(this.a, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}

/*
 * Forwards view-tree scroll notifications, which carry no arguments, to a static handler together
 * with the channel and view captured at construction.
 */
package androidx.activity;

import android.view.View;
import android.view.ViewTreeObserver;

public final class L_2 implements ViewTreeObserver.OnScrollChangedListener {
    public final kotlinx.coroutines.channels.s a;
    /**
     * Kept because onScrollChanged itself supplies no view.
     */
    public final View b;

    public L_2(kotlinx.coroutines.channels.s channel, View view) {
        this.a = channel;
        this.b = view;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        PipHintTrackerKt$trackPipAnimationHintView$flow$1.i(this.a, this.b);
    }
}

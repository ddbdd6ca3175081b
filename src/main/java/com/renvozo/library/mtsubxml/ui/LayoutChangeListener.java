/*
 * Reschedules a fade-helper update each time the observed view's layout changes.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final RecyclerViewFadeHelper holder;

    public LayoutChangeListener(RecyclerViewFadeHelper holder) {
        this.holder = holder;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        View target = this.holder.recyclerView;
        Runnable updateRunnable = this.holder.updateRunnable;
        // Any queued copy of the update is removed before posting, so a burst of layout changes
        // leaves one pending update rather than many.
        target.removeCallbacks(updateRunnable);
        target.post(updateRunnable);
    }
}

/*
 * On each global layout pass, reports the adapter's visible items once the RecyclerView has
 * children and isInitialized is set. It then clears the flag, so later passes do nothing until the
 * flag is set again.
 */
package com.renvozo.library.mtsubxml.ui.product;

import android.view.ViewTreeObserver;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LanveBexProductAdapter adapter;
    public LayoutReadyListener(LanveBexProductAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void onGlobalLayout() {
        if (adapter.recyclerView.getChildCount() == 0 || !adapter.isInitialized) {
            return;
        }
        adapter.reportVisibleItems();
        adapter.isInitialized = false; // 避免重复收集
    }
}

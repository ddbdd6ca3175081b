/*
 * Computes where the product list should first scroll so the selected product is visible, and
 * hands that position and pixel offset to the layout manager instead of scrolling directly. It
 * reads the adapter's item width, selected product and list size together with the RecyclerView's
 * measured width, so it needs to run after layout has given the view a width.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.library.mtsubxml.base.rv.CenterLayoutManagerWithInitPosition;
import com.renvozo.library.mtsubxml.ui.product.LanveBexProductAdapter;

import com.renvozo.library.mtsubxml.util.DensityUtils;

public final class CenterSelectedItemTask implements Runnable {
    public final LanveBexProductAdapter adapter;
    public final RecyclerView recyclerView;
    public final CenterLayoutManagerWithInitPosition layoutManager;

    public CenterSelectedItemTask(LanveBexProductAdapter lanveBexProductAdapter, RecyclerView recyclerView2, CenterLayoutManagerWithInitPosition centerLayoutManagerWithInitPosition) {
        this.adapter = lanveBexProductAdapter;
        this.recyclerView = recyclerView2;
        this.layoutManager = centerLayoutManagerWithInitPosition;
    }

    @Override
    public final void run() {
        LanveBexProductAdapter lanveBexProductAdapter = this.adapter;
        float f = lanveBexProductAdapter.itemWidth;
        int width = this.recyclerView.getWidth();
        int size = lanveBexProductAdapter.dataList.size();
        int position = lanveBexProductAdapter.getPosition(lanveBexProductAdapter.selectedProduct);
        // Nothing is set when there is no selection (-1) or the first item is selected, so
        // position 0 keeps the layout manager's default start.
        if (position != -1 && position > 0) {
            int i = size - 1;
            int offset;
            // The last item keeps a small gap to the right edge; others are centered.
            if (position == i) {
                offset = (int) (width - f - DensityUtils.dp2px(10));
            } else {
                // Example: a 1080 px wide list with 300 px items gives (1080 - 300) / 2 = 390 px,
                // which leaves equal space on both sides.
                offset = (int) ((width - f) / 2.0f);
            }
            CenterLayoutManagerWithInitPosition centerLayoutManagerWithInitPosition = this.layoutManager;
            centerLayoutManagerWithInitPosition.initOffset = offset;
            centerLayoutManagerWithInitPosition.initPosition = position;
        }
    }
}

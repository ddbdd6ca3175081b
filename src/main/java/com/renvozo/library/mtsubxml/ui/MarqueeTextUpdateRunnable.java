/*
 * Deferred update that shows a product's extra explanation in a marquee text view and then asks
 * the activity to refresh its views.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData;
import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.library.mtsubxml.widget.MarqueeTextView;

import talnenix.util.ProductListHelper;
import viewutil.ViewExtKt;

public final class MarqueeTextUpdateRunnable implements Runnable {
    public final LanveBexMixedMemberActivity activity;
    public final ProductListData.ListData product;
    public final MarqueeTextView textView;

    public MarqueeTextUpdateRunnable(ProductListData.ListData listData, MarqueeTextView marqueeTextView, LanveBexMixedMemberActivity lanveBexMixedMemberActivity) {
        this.product = listData;
        this.textView = marqueeTextView;
        this.activity = lanveBexMixedMemberActivity;
    }

    @Override
    public final void run() {
        EntranceCategoryConfigListByGroupData data = LanveBexMixedMemberActivity.categoryConfig;
        String extraExplain = ProductListHelper.getExtraExplain(this.product);
        // An empty explanation sets the view to gone, so it takes no space; any non-empty text
        // makes it visible.
        ViewExtKt.setVisibleOrGone(this.textView, extraExplain.length() > 0);
        this.textView.setText(extraExplain);
        // The refresh runs after both the visibility and the text are set, so the activity's
        // refresh sees the updated view.
        this.activity.refreshViews();
    }
}

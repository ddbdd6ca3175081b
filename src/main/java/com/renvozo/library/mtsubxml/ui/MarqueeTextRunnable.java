/*
 * Fills a marquee text view with a product's extra explanation, then has the activity refresh its
 * layout.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.library.mtsubxml.widget.MarqueeTextView;

import talnenix.util.ProductListHelper;
import app.pricing.ViewExtKt;

public final class MarqueeTextRunnable implements Runnable {
    public final ProductListData.ListData product;
    public final MarqueeTextView textView;
    public final LanveBexNonmemberActivity activity;

    public MarqueeTextRunnable(ProductListData.ListData product, MarqueeTextView textView, LanveBexNonmemberActivity activity) {
        this.product = product;
        this.textView = textView;
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean hasExplain = false;
        String extraExplain = ProductListHelper.getExtraExplain(product);
        // An empty explanation makes the view gone, taking no space, instead of showing blank
        // text; the text is still set to the empty string.
        if (extraExplain.length() > 0) {
            hasExplain = true;
        }
        ViewExtKt.setVisibleOrGone(textView, hasExplain);
        textView.setText(extraExplain);
        // Runs after the visibility change, so the layout refresh sees the view already shown or
        // gone.
        activity.refreshLayout();
    }
}

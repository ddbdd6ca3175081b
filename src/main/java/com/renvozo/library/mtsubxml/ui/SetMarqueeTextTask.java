/*
 * Fills the marquee text view with the product's marquee text, shows the view only when that text
 * is not empty, and then tells the non-member activity that the text changed.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.library.mtsubxml.widget.MarqueeTextView;

import product.ProductKeyHelper;
import util.ViewUtils;

public final class SetMarqueeTextTask implements Runnable {
    public final ProductListData.ListData listData;
    public final MarqueeTextView textView;
    public final LanveBexNonmemberActivity activity;

    public SetMarqueeTextTask(ProductListData.ListData listData2, MarqueeTextView marqueeTextView, LanveBexNonmemberActivity lanveBexNonmemberActivity) {
        this.listData = listData2;
        this.textView = marqueeTextView;
        this.activity = lanveBexNonmemberActivity;
    }

    @Override
    public final void run() {
        String d = ProductKeyHelper.getMarqueeText(this.listData);
        // getMarqueeText must return a non-null string; an empty string hides the view but is
        // still set as its text.
        ViewUtils.setVisible(this.textView, d.length() > 0);
        this.textView.setText(d);
        this.activity.onMarqueeTextUpdated();
    }
}

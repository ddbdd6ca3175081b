/*
 * Holds the base padding of a view and two flags, and on each insets dispatch sets the padding to
 * the base plus the current insets. Because it always starts from the stored base, repeated
 * dispatches replace the insets rather than add them up.
 */
package com.renvozo.library.account.activity;

import android.view.View;
import android.view.WindowInsets;

public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;
    public final boolean applyHorizontal;
    public final boolean applyVertical;

    public InsetsPaddingListener(int left, int top, int right, int bottom, boolean applyHorizontal, boolean applyVertical) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        this.applyHorizontal = applyHorizontal;
        this.applyVertical = applyVertical;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // applyHorizontal becomes leftAndRight, which adds the left, right and bottom insets;
        // applyVertical becomes topAndBottom, which adds only the top.
        return BaseAccountSdkActivity.applyInsetsPadding(
            this.paddingLeft, this.applyHorizontal,
            this.paddingTop, this.applyVertical,
            this.paddingRight, this.paddingBottom,
            view, insets
        );
    }
}

/*
 * Adjusts a text view and the fragment's banner view. The text is bottom-centered when it is a
 * visible single line of non-blank text and top-centered otherwise. It is always center-aligned
 * and given wrap-content height, and the banner gets a 12dp top margin.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renvozo.library.mtsubxml.util.DensityUtils;

import kotlin.text.StringsKt;

public final class TextLayoutAdjustRunnable implements Runnable {
    public final LanveBexDialogFragment fragment;
    public final TextView textView;

    public TextLayoutAdjustRunnable(TextView textView, LanveBexDialogFragment lanveBexDialogFragment) {
        this.textView = textView;
        this.fragment = lanveBexDialogFragment;
    }

    @Override
    public final void run() {
        ConstraintLayout.LayoutParams bannerParams = null;
        TextView textView = this.textView;
        CharSequence text = textView.getText();
        boolean z = text != null && !StringsKt.isBlank(text) && this.textView.getVisibility() == 0 && this.textView.getLineCount() <= 1;
        // 81 is Gravity.BOTTOM|CENTER_HORIZONTAL and 49 is Gravity.TOP|CENTER_HORIZONTAL; a line
        // count of 0 also passes the one-line-or-fewer test.
        int i = z ? 81 : 49;
        // Each property is written only when it differs, which avoids redundant setter calls and
        // layout param updates.
        if (this.textView.getGravity() != i) {
            this.textView.setGravity(i);
        }
        // 4 is View.TEXT_ALIGNMENT_CENTER.
        if (this.textView.getTextAlignment() != 4) {
            this.textView.setTextAlignment(4);
        }
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        ConstraintLayout.LayoutParams textParams = layoutParams instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) layoutParams : null;
        // -2 is WRAP_CONTENT; params that are not ConstraintLayout params are left alone.
        if (!(textParams == null || textParams.height == -2)) {
            textParams.height = -2;
            this.textView.setLayoutParams(textParams);
        }
        int dpToPx = DensityUtils.dpToPx(12);
        View view = this.fragment.bannerView;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
            if (layoutParams2 instanceof ConstraintLayout.LayoutParams) {
                bannerParams = (ConstraintLayout.LayoutParams) layoutParams2;
            }
            // The banner margin is written only when it differs, and a missing banner or one
            // without ConstraintLayout params is skipped.
            if (!(bannerParams == null || bannerParams.topMargin == dpToPx)) {
                bannerParams.topMargin = dpToPx;
                view.setLayoutParams(bannerParams);
            }
        }
    }
}

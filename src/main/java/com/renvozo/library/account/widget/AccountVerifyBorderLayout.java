/*
 * A LinearLayout that draws the verify border drawable and always measures to a fixed height of
 * 46dp, while its width follows the parent's spec. The pixel height is computed from
 * MainApplication.instance and cached in a static field shared by every instance.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.main.MainApplication;
import com.renvozo.library.account.R;
import ui.display.DisplayUtils;

public class AccountVerifyBorderLayout extends LinearLayout {
    /**
     * Holds the 46dp height in pixels; 0 means it has not been computed yet.
     */
    private static int size;

    public AccountVerifyBorderLayout(Context context) {
        this(context, null);
    }

    public AccountVerifyBorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (AccountVerifyBorderLayout.size == 0) {
            AccountVerifyBorderLayout.size = DisplayUtils.dpToPx(MainApplication.instance, 46.0F);
        }

        setBackgroundResource(R.drawable.accountsdk_verify_border);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Repeats the lazy fill so that the height is not fixed at zero if the cache is still 0
        // when measuring.
        if (AccountVerifyBorderLayout.size == 0) {
            AccountVerifyBorderLayout.size = DisplayUtils.dpToPx(MainApplication.instance, 46.0F);
        }

        // EXACTLY fixes the height to the cached size whatever the parent asked for. For example,
        // at a density of 2 the height is 92px. This local variable shadows the static field.
        int size = MeasureSpec.makeMeasureSpec(AccountVerifyBorderLayout.size, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, size);
    }
}

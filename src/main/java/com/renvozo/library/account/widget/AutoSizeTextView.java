/*
 * A TextView that shrinks its text once, after layout, when the text wraps past a line limit.
 * onLayout calls autoSize. If the line count exceeds maxLine and the one-shot flag is still set,
 * the text size is capped at textSize dp and a new layout is posted. The defaults are 20dp and 1
 * line, and setAutoTextSize changes them.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import ui.display.DisplayUtils;

public class AutoSizeTextView extends AppCompatTextView {
    private int textSize;
    private int maxLine;
    /**
     * A one-shot flag. Nothing sets it back to true, so text that changes after the first shrink
     * is never resized again.
     */
    private boolean autoSized = true;

    public AutoSizeTextView(Context context) {
        super(context);
        this.textSize = 20;
        this.maxLine = 1;
    }
    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textSize = 20;
        this.maxLine = 1;
    }

    private void autoSize() {
        if (this.getLineCount() > this.maxLine && this.autoSized) {
            this.autoSized = false;
            // The comparison is in dp and only ever lowers the size. For example, 24dp text with a
            // 20dp limit becomes 20dp, while 18dp text stays the same.
            float textSize = DisplayUtils.pxToDp(this.getTextSize());
            if (textSize > (float)this.textSize) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)this.textSize);
            }
            // requestLayout is posted rather than called inside onLayout, so the new size is laid
            // out in a later pass.
            this.post(() -> {
                this.requestLayout();
            });
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.autoSize();
    }

    /**
     * Takes effect at the next layout and does not re-arm autoSized.
     */
    public void setAutoTextSize(int sizeDp, int lines) {
        this.textSize = sizeDp;
        this.maxLine = lines;
    }
}

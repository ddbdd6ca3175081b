/*
 * An EditText that clamps selection indices into the text's bounds, turns paste into plain-text
 * paste, and swallows any Throwable raised while handling touches. Both setSelection overloads
 * clamp against getTextLength, which counts null text as length 0.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class BaseAccountSdkEditText extends AppCompatEditText {

    public BaseAccountSdkEditText(Context context) {
        super(context);
    }

    public BaseAccountSdkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAccountSdkEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 获取当前输入框文本长度
     *
     * @return 文本长度
     */
    private int getTextLength() {
        CharSequence text = getText();
        if (text != null) {
            return text.length();
        }
        return 0;
    }

    @Override
    public void setSelection(int startIndex, int stopIndex) {
        // Start and stop are clamped independently into 0..length. For example, with "abc" a call
        // of setSelection(-2, 7) becomes (0, 3). Nothing reorders them, so a start greater than
        // the stop is passed through as given.
        int maxLength = getTextLength();
        int start = startIndex;
        if (start > maxLength) {
            start = maxLength;
        } else if (start < 0) {
            start = 0;
        }

        int stop = stopIndex;
        if (stop > maxLength) {
            stop = maxLength;
        } else if (stop < 0) {
            stop = 0;
        }

        super.setSelection(start, stop);
    }

    @Override
    public void setSelection(int index) {
        // Same clamp for a single cursor position; for example, index 9 on a 3-character text
        // becomes 3.
        int maxLength = getTextLength();
        int start = index;
        if (start > maxLength) {
            start = maxLength;
        } else if (start < 0) {
            start = 0;
        }

        super.setSelection(start);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Paste is rerouted through pasteAsPlainText so spans from the clipboard are not inserted.
        // Every other menu id is passed through unchanged.
        if (android.R.id.paste == id) {
            //粘贴时强制以纯文本粘贴
            return super.onTextContextMenuItem(android.R.id.pasteAsPlainText);
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any Throwable from the framework handler is swallowed, and false is returned, which
        // reports the event as not consumed.
        try {
            return super.onTouchEvent(event);
        } catch (Throwable t) {
            return false;
        }
    }
}

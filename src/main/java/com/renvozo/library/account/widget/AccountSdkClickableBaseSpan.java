package com.renvozo.library.account.widget;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 协议、帮助等文字链接：指定颜色（可带下划线），点击交给只弱引用页面的监听。
 */
public class AccountSdkClickableBaseSpan extends ClickableSpan {
    private final int color;
    private final boolean underline;
    private final WeakActivityClickListener<AccountSdkClickableBaseSpan> listener;

    public AccountSdkClickableBaseSpan(int color, WeakActivityClickListener<AccountSdkClickableBaseSpan> listener) {
        this(color, false, listener);
    }

    public AccountSdkClickableBaseSpan(int color, boolean underline,
                                       WeakActivityClickListener<AccountSdkClickableBaseSpan> listener) {
        this.color = color;
        this.underline = underline;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget, this);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }

    /**
     * 链接点击监听：只弱引用页面，页面结束后不再持有。
     */
    public abstract static class WeakActivityClickListener<T> {
        private final WeakReference<Activity> activityRef;

        public WeakActivityClickListener(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public Activity getActivity() {
            return activityRef.get();
        }

        public abstract void onClick(View widget, T span);
    }
}

package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 账号网页加载时显示的转圈视图：start 开始显示，stop 停止并隐藏进度。
 */
public class AccountSdkLoadingView extends FrameLayout {
    private final ProgressBar progressBar;

    public AccountSdkLoadingView(Context context) {
        this(context, null);
    }

    public AccountSdkLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar.setVisibility(GONE);
    }

    public void start() {
        progressBar.setVisibility(VISIBLE);
    }

    public void stop() {
        progressBar.setVisibility(GONE);
    }
}

package com.renvozo.library.account.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 登录页数据绑定用到的布局调整：外边距（像素）与 ConstraintLayout 的约束、纵向偏移。
 * 不是对应布局参数的视图保持不变。
 */
public final class AccountBindingAdapter {
    private AccountBindingAdapter() {
    }

    public static void setMarginTop(View view, float marginPx) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = Math.round(marginPx);
            view.setLayoutParams(params);
        }
    }

    public static void setMarginBottom(View view, float marginPx) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.bottomMargin = Math.round(marginPx);
            view.setLayoutParams(params);
        }
    }

    public static void setLayoutConstraintVerticalBias(View view, float bias) {
        ConstraintLayout.LayoutParams params = constraintParams(view);
        if (params != null) {
            params.verticalBias = bias;
            view.setLayoutParams(params);
        }
    }

    /** Ids of -1 (ConstraintLayout.LayoutParams.UNSET) remove the constraint. */
    public static void setConstraintBottomToBottomOf(View view, int targetId) {
        ConstraintLayout.LayoutParams params = constraintParams(view);
        if (params != null) {
            params.bottomToBottom = targetId;
            view.setLayoutParams(params);
        }
    }

    public static void setConstraintBottomToTopOf(View view, int targetId) {
        ConstraintLayout.LayoutParams params = constraintParams(view);
        if (params != null) {
            params.bottomToTop = targetId;
            view.setLayoutParams(params);
        }
    }

    public static void setConstraintTopToBottomOf(View view, int targetId) {
        ConstraintLayout.LayoutParams params = constraintParams(view);
        if (params != null) {
            params.topToBottom = targetId;
            view.setLayoutParams(params);
        }
    }

    private static ConstraintLayout.LayoutParams constraintParams(View view) {
        return view.getLayoutParams() instanceof ConstraintLayout.LayoutParams
                ? (ConstraintLayout.LayoutParams) view.getLayoutParams() : null;
    }
}

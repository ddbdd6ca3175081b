package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AutoSizeTextView;

/**
 * Holds the views of accountsdk_half_screen_titile_bar: the bar, its left and right buttons, the
 * title and the subtitle. No variables are declared.
 */
public abstract class AccountsdkHalfScreenTitileBarBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clyToolBar;

    @NonNull
    public final ImageButton ivLeft;

    @NonNull
    public final ImageView ivRight;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final AutoSizeTextView tvTitle;

    protected AccountsdkHalfScreenTitileBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout clyToolBar, ImageButton ivLeft, ImageView ivRight, TextView subtitleView,
            AutoSizeTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clyToolBar = clyToolBar;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.subtitleView = subtitleView;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static AccountsdkHalfScreenTitileBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AccountsdkHalfScreenTitileBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AccountsdkHalfScreenTitileBarBinding>inflateInternal(inflater, R.layout.accountsdk_half_screen_titile_bar, root, attachToRoot, component);
    }

    public static AccountsdkHalfScreenTitileBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AccountsdkHalfScreenTitileBarBinding bind(@NonNull View view, @Nullable Object component) {
        return (AccountsdkHalfScreenTitileBarBinding) ViewDataBinding.bind(component, view, R.layout.accountsdk_half_screen_titile_bar);
    }
}

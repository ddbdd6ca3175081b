package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AutoSizeTextView;

/**
 * Holds the views of account_layout_logo: the logo container with the logo image and the text
 * slogan shown instead of it. No variables are declared.
 */
public abstract class AccountLayoutLogoBinding extends ViewDataBinding {
    @NonNull
    public final AutoSizeTextView accountsdkLoginTopTitle;

    @NonNull
    public final FrameLayout flLogoContent;

    @NonNull
    public final ImageView ivLogo;

    protected AccountLayoutLogoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AutoSizeTextView accountsdkLoginTopTitle, FrameLayout flLogoContent, ImageView ivLogo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountsdkLoginTopTitle = accountsdkLoginTopTitle;
        this.flLogoContent = flLogoContent;
        this.ivLogo = ivLogo;
    }

    @NonNull
    public static AccountLayoutLogoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AccountLayoutLogoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AccountLayoutLogoBinding>inflateInternal(inflater, R.layout.account_layout_logo, root, attachToRoot, component);
    }

    public static AccountLayoutLogoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AccountLayoutLogoBinding bind(@NonNull View view, @Nullable Object component) {
        return (AccountLayoutLogoBinding) ViewDataBinding.bind(component, view, R.layout.account_layout_logo);
    }
}

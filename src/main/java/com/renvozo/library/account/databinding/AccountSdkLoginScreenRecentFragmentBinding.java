package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;

/**
 * Holds the views of account_sdk_login_screen_recent_fragment: the half-screen recent accounts.
 */
public abstract class AccountSdkLoginScreenRecentFragmentBinding extends ViewDataBinding {
    @NonNull
    public final com.renvozo.library.account.widget.AccountHalfScreenTitleView titleView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.TextView tvClearHistory;

    @NonNull
    public final android.widget.TextView tvLoginOther;

    protected AccountSdkLoginScreenRecentFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.renvozo.library.account.widget.AccountHalfScreenTitleView titleView
            , androidx.recyclerview.widget.RecyclerView recyclerView
            , android.widget.TextView tvClearHistory
            , android.widget.TextView tvLoginOther) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.tvClearHistory = tvClearHistory;
        this.tvLoginOther = tvLoginOther;
    }

    @NonNull
    public static AccountSdkLoginScreenRecentFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AccountSdkLoginScreenRecentFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AccountSdkLoginScreenRecentFragmentBinding>inflateInternal(inflater, R.layout.account_sdk_login_screen_recent_fragment, root, attachToRoot, component);
    }

    public static AccountSdkLoginScreenRecentFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AccountSdkLoginScreenRecentFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (AccountSdkLoginScreenRecentFragmentBinding) ViewDataBinding.bind(component, view, R.layout.account_sdk_login_screen_recent_fragment);
    }
}

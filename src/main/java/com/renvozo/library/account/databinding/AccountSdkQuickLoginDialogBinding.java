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
 * Holds the views of account_sdk_quick_login_dialog: the half-screen one-tap login.
 */
public abstract class AccountSdkQuickLoginDialogBinding extends ViewDataBinding {
    @NonNull
    public final com.renvozo.library.account.widget.AccountHalfScreenTitleView titleView;

    @NonNull
    public final AccountLayoutQuickLoginBinding clyQuickLogin;

    protected AccountSdkQuickLoginDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.renvozo.library.account.widget.AccountHalfScreenTitleView titleView
            , AccountLayoutQuickLoginBinding clyQuickLogin) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.clyQuickLogin = clyQuickLogin;
    }

    @NonNull
    public static AccountSdkQuickLoginDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AccountSdkQuickLoginDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AccountSdkQuickLoginDialogBinding>inflateInternal(inflater, R.layout.account_sdk_quick_login_dialog, root, attachToRoot, component);
    }

    public static AccountSdkQuickLoginDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AccountSdkQuickLoginDialogBinding bind(@NonNull View view, @Nullable Object component) {
        return (AccountSdkQuickLoginDialogBinding) ViewDataBinding.bind(component, view, R.layout.account_sdk_quick_login_dialog);
    }
}

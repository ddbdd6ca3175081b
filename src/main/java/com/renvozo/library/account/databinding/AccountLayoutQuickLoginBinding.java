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
 * Holds the views of account_layout_quick_login: the one-tap login buttons (log in with this number, or with SMS).
 */
public abstract class AccountLayoutQuickLoginBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnLoginQuick;

    @NonNull
    public final android.widget.TextView btnLoginWithSms;

    @Nullable
    protected com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel mLoginViewModel;

    public abstract void setLoginViewModel(@Nullable com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel loginViewModel);

    @Nullable
    public com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel getLoginViewModel() {
        return mLoginViewModel;
    }

    @Nullable
    protected Float mPlatformMarginBottom;

    public abstract void setPlatformMarginBottom(@Nullable Float platformMarginBottom);

    @Nullable
    public Float getPlatformMarginBottom() {
        return mPlatformMarginBottom;
    }

    @Nullable
    protected Float mSmsLoginMarginBottom;

    public abstract void setSmsLoginMarginBottom(@Nullable Float smsLoginMarginBottom);

    @Nullable
    public Float getSmsLoginMarginBottom() {
        return mSmsLoginMarginBottom;
    }

    protected AccountLayoutQuickLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.Button btnLoginQuick
            , android.widget.TextView btnLoginWithSms) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLoginQuick = btnLoginQuick;
        this.btnLoginWithSms = btnLoginWithSms;
    }

    @NonNull
    public static AccountLayoutQuickLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AccountLayoutQuickLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AccountLayoutQuickLoginBinding>inflateInternal(inflater, R.layout.account_layout_quick_login, root, attachToRoot, component);
    }

    public static AccountLayoutQuickLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AccountLayoutQuickLoginBinding bind(@NonNull View view, @Nullable Object component) {
        return (AccountLayoutQuickLoginBinding) ViewDataBinding.bind(component, view, R.layout.account_layout_quick_login);
    }
}

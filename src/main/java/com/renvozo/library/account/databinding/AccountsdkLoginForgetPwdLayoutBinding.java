/*
 * Typed holder for the forget-password layout: three public text views, plus static factories that
 * either inflate the layout or attach to an existing view of it. Every factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout resource id. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class AccountsdkLoginForgetPwdLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvForgetEmail;

    @NonNull
    public final TextView tvForgetPhone;

    /**
     * Views arrive already looked up. tvCancel is taken first here even though the subclass keeps
     * it in slot 3 of its array.
     */
    public AccountsdkLoginForgetPwdLayoutBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView tvCancel, TextView tvForgetEmail, TextView tvForgetPhone) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCancel = tvCancel;
        this.tvForgetEmail = tvForgetEmail;
        this.tvForgetPhone = tvForgetPhone;
    }

    @NonNull
    public static AccountsdkLoginForgetPwdLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AccountsdkLoginForgetPwdLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only lends layout params; with true, the inflated view is
        // added to it.
        return ViewDataBinding.<AccountsdkLoginForgetPwdLayoutBinding>inflateInternal(inflater, com.renvozo.library.account.R.layout.accountsdk_login_forget_pwd_layout, root, attachToRoot, component);
    }

    @NonNull
    public static AccountsdkLoginForgetPwdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AccountsdkLoginForgetPwdLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent is given, so the view comes back detached.
        return ViewDataBinding.<AccountsdkLoginForgetPwdLayoutBinding>inflateInternal(inflater, com.renvozo.library.account.R.layout.accountsdk_login_forget_pwd_layout, null, false, component);
    }

    @NonNull
    public static AccountsdkLoginForgetPwdLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AccountsdkLoginForgetPwdLayoutBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Looks up the holder for this layout from the given view and narrows it to this type with
        // a cast.
        return (AccountsdkLoginForgetPwdLayoutBinding)bind(component, view, com.renvozo.library.account.R.layout.accountsdk_login_forget_pwd_layout);
    }
}

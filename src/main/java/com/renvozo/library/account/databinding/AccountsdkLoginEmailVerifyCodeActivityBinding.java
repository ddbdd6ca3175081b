/*
 * Declares the typed holder for the email verify-code screen layout: seventeen public final view
 * references, plus static factories that inflate that layout or attach to an already inflated view
 * of it. Every factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * same layout resource, and the runtime's binding lookup supplies the concrete subclass that fills
 * the fields. The overloads without a component argument only add
 * DataBindingUtil.getDefaultComponent() and delegate. Fields are set once in the constructor and
 * never reassigned.
 */
package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.widget.AccountMediaBackgroundView;
import com.renvozo.library.account.widget.AccountSdkClearEditText;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;

/**
 * Instances come from the static factories below or from a subclass constructor that has already
 * looked the views up.
 */
public abstract class AccountsdkLoginEmailVerifyCodeActivityBinding extends ViewDataBinding {
    @NonNull
    public final AccountSdkNewTopBar accountsdkLoginTopBar;

    @NonNull
    public final AccountMediaBackgroundView bgMediaView;

    @NonNull
    public final Button btnLoginEmail;

    @NonNull
    public final TextView btnResend;

    @NonNull
    public final Button btnVerifyCode;

    @NonNull
    public final ConstraintLayout clBottomContent;

    @NonNull
    public final AccountSdkClearEditText etLoginVerifyCode;

    @NonNull
    public final AccountSdkClearEditText etRegisterEmail;

    @NonNull
    public final FrameLayout flBottomStateContent;

    @NonNull
    public final FrameLayout flyPlatformLogin;

    @NonNull
    public final FrameLayout fragmentAgreeRuleContent;

    @NonNull
    public final FrameLayout fragmentEmailSubscribeContent;

    @NonNull
    public final LinearLayout llyEmail;

    @NonNull
    public final LinearLayout llyVerify;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final View vBottomMask;

    /**
     * Receives views already found and cast by a subclass. _localFieldCount goes to the base class
     * as the number of observed local fields.
     */
    public AccountsdkLoginEmailVerifyCodeActivityBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AccountSdkNewTopBar accountsdkLoginTopBar,
            AccountMediaBackgroundView bgMediaView, Button btnLoginEmail, TextView btnResend,
            Button btnVerifyCode, ConstraintLayout clBottomContent,
            AccountSdkClearEditText etLoginVerifyCode, AccountSdkClearEditText etRegisterEmail,
            FrameLayout flBottomStateContent, FrameLayout flyPlatformLogin,
            FrameLayout fragmentAgreeRuleContent, FrameLayout fragmentEmailSubscribeContent,
            LinearLayout llyEmail, LinearLayout llyVerify, TextView tvContent, TextView tvSubtitle,
            View vBottomMask) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountsdkLoginTopBar = accountsdkLoginTopBar;
        this.bgMediaView = bgMediaView;
        this.btnLoginEmail = btnLoginEmail;
        this.btnResend = btnResend;
        this.btnVerifyCode = btnVerifyCode;
        this.clBottomContent = clBottomContent;
        this.etLoginVerifyCode = etLoginVerifyCode;
        this.etRegisterEmail = etRegisterEmail;
        this.flBottomStateContent = flBottomStateContent;
        this.flyPlatformLogin = flyPlatformLogin;
        this.fragmentAgreeRuleContent = fragmentAgreeRuleContent;
        this.fragmentEmailSubscribeContent = fragmentEmailSubscribeContent;
        this.llyEmail = llyEmail;
        this.llyVerify = llyVerify;
        this.tvContent = tvContent;
        this.tvSubtitle = tvSubtitle;
        this.vBottomMask = vBottomMask;
    }

    @NonNull
    public static AccountsdkLoginEmailVerifyCodeActivityBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component, which is null unless one has been set through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AccountsdkLoginEmailVerifyCodeActivityBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // Inflates the verify-code layout. With attachToRoot false, root only lends layout params
        // and the caller must add the view itself; with true, the new view is added to root.
        return ViewDataBinding.<AccountsdkLoginEmailVerifyCodeActivityBinding>inflateInternal(inflater, com.renvozo.library.account.R.layout.accountsdk_login_email_verify_code_activity, root, attachToRoot, component);
    }

    @NonNull
    public static AccountsdkLoginEmailVerifyCodeActivityBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Same as the overload above, but with no parent, so the view comes back detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AccountsdkLoginEmailVerifyCodeActivityBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent means the root view gets no layout params from a container until it is
        // added to one.
        return ViewDataBinding.<AccountsdkLoginEmailVerifyCodeActivityBinding>inflateInternal(inflater, com.renvozo.library.account.R.layout.accountsdk_login_email_verify_code_activity, null, false, component);
    }

    @NonNull
    public static AccountsdkLoginEmailVerifyCodeActivityBinding bind(@NonNull View view) {
        // For a view already inflated from this layout; supplies the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AccountsdkLoginEmailVerifyCodeActivityBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The base bind looks up the holder for the given layout id, and the cast narrows the
        // result to this type.
        return (AccountsdkLoginEmailVerifyCodeActivityBinding)bind(component, view, com.renvozo.library.account.R.layout.accountsdk_login_email_verify_code_activity);
    }
}

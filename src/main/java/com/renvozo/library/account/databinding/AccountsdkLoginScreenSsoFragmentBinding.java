/*
 * Declares typed references to the views of the SSO login fragment layout and static helpers that
 * inflate that layout or bind an existing view to it. It declares no variables, only view fields
 * set once by the constructor. The short bind and inflate overloads supply the default binding
 * component and delegate to deprecated overloads, which name accountsdk_login_screen_sso_fragment
 * and cast the result to this type.
 */
package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AccountHalfScreenTitleView;

public abstract class AccountsdkLoginScreenSsoFragmentBinding extends ViewDataBinding {
    @NonNull
    public final AccountHalfScreenTitleView accountsdkTopbar;
    @NonNull
    public final Button btnLoginSso;
    @NonNull
    public final FrameLayout fragmentAgreeRuleContent;
    @NonNull
    public final FrameLayout fragmentEmailSubscribeContent;
    @NonNull
    public final ImageView ivLoginPic;
    @NonNull
    public final TextView tvLoginName;
    @NonNull
    public final TextView tvLoginSwitch;
    @NonNull
    public final TextView tvSsoTitle;
    @NonNull
    public static AccountsdkLoginScreenSsoFragmentBinding bind(@NonNull View view) {
        // Binds a view that already holds this layout, with the default component for any binding
        // adapters.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AccountsdkLoginScreenSsoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The inflated tree joins root only when attachToRoot is true; root may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AccountsdkLoginScreenSsoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving placement to the caller.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }


    /**
     * Views must arrive in this parameter order; the two FrameLayout and three TextView parameters
     * are adjacent, so swapping within either group compiles and silently wires the wrong view.
     */
    public AccountsdkLoginScreenSsoFragmentBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull AccountHalfScreenTitleView accountsdkTopbar
        , @NonNull Button btnLoginSso
        , @NonNull FrameLayout fragmentAgreeRuleContent
        , @NonNull FrameLayout fragmentEmailSubscribeContent
        , @NonNull ImageView ivLoginPic
        , @NonNull TextView tvLoginName
        , @NonNull TextView tvLoginSwitch
        , @NonNull TextView tvSsoTitle
        ) {
        // localFieldCount sizes the base class's table of observed fields before each view is
        // stored.
        super(bindingComponent, root, localFieldCount);
        this.accountsdkTopbar = accountsdkTopbar;
        this.btnLoginSso = btnLoginSso;
        this.fragmentAgreeRuleContent = fragmentAgreeRuleContent;
        this.fragmentEmailSubscribeContent = fragmentEmailSubscribeContent;
        this.ivLoginPic = ivLoginPic;
        this.tvLoginName = tvLoginName;
        this.tvLoginSwitch = tvLoginSwitch;
        this.tvSsoTitle = tvSsoTitle;
    }

    @Deprecated
    public static AccountsdkLoginScreenSsoFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The framework result is cast to this type, so the view must come from this layout.
        return (AccountsdkLoginScreenSsoFragmentBinding)bind(component, view, R.layout.accountsdk_login_screen_sso_fragment);
    }
    @Deprecated
    @NonNull
    public static AccountsdkLoginScreenSsoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding of the inflated tree, attached to root only if attachToRoot is true.
        return (AccountsdkLoginScreenSsoFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.accountsdk_login_screen_sso_fragment, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static AccountsdkLoginScreenSsoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is passed, so parent layout params are not applied to the inflated root.
        return (AccountsdkLoginScreenSsoFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.accountsdk_login_screen_sso_fragment, null, false, component);
    }

}

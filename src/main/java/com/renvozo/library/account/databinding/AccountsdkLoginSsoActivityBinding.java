/*
 * Holds typed references to the ten views of the single sign-on login layout, set once through the
 * constructor. The static bind and inflate overloads all end in ViewDataBinding.bind or
 * inflateInternal with R.layout.accountsdk_login_sso_activity. The shorter overloads pass
 * DataBindingUtil's default component and delegate to the longer ones.
 */
package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;

/**
 * The class is abstract, so these factory methods return a concrete subclass chosen for the
 * layout, and callers work only with the fields declared here.
 */
public abstract class AccountsdkLoginSsoActivityBinding extends ViewDataBinding {

    @NonNull
    public final com.renvozo.library.account.widget.AccountSdkNewTopBar accountsdkLoginTopBar;
    @NonNull
    public final com.renvozo.library.account.widget.AccountMediaBackgroundView bgMediaView;
    @NonNull
    public final android.widget.Button btnLoginSso;
    @NonNull
    public final FrameLayout fragmentAgreeRuleContent;
    @NonNull
    public final FrameLayout fragmentEmailSubscribeContent;
    @NonNull
    public final ImageView ivLoginPic;
    @NonNull
    public final LinearLayout llyContent;
    @NonNull
    public final TextView tvLoginName;
    @NonNull
    public final android.widget.Button tvLoginSwitch;
    @NonNull
    public final TextView tvSubTitle;

    /**
     * The views are passed in already resolved and are kept in final fields, so each reference
     * stays fixed for the life of the binding.
     */
    public AccountsdkLoginSsoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.renvozo.library.account.widget.AccountSdkNewTopBar accountsdkLoginTopBar
        , com.renvozo.library.account.widget.AccountMediaBackgroundView bgMediaView
        , android.widget.Button btnLoginSso
        , FrameLayout fragmentAgreeRuleContent
        , FrameLayout fragmentEmailSubscribeContent
        , ImageView ivLoginPic
        , LinearLayout llyContent
        , TextView tvLoginName
        , android.widget.Button tvLoginSwitch
        , TextView tvSubTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountsdkLoginTopBar = accountsdkLoginTopBar;
        this.bgMediaView = bgMediaView;
        this.btnLoginSso = btnLoginSso;
        this.fragmentAgreeRuleContent = fragmentAgreeRuleContent;
        this.fragmentEmailSubscribeContent = fragmentEmailSubscribeContent;
        this.ivLoginPic = ivLoginPic;
        this.llyContent = llyContent;
        this.tvLoginName = tvLoginName;
        this.tvLoginSwitch = tvLoginSwitch;
        this.tvSubTitle = tvSubTitle;
    }
    /**
     * The view must be the root of this layout so that the returned binding can be cast to this
     * type.
     */
    @NonNull
    public static AccountsdkLoginSsoActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AccountsdkLoginSsoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This overload and the next deprecated inflate are the ones that pass the component on to
     * ViewDataBinding; the non-deprecated overloads route through them.
     */
    @Deprecated
    public static AccountsdkLoginSsoActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (AccountsdkLoginSsoActivityBinding) ViewDataBinding.bind(component, view, R.layout.accountsdk_login_sso_activity);
    }
    @NonNull
    @Deprecated
    public static AccountsdkLoginSsoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AccountsdkLoginSsoActivityBinding>inflateInternal(inflater, R.layout.accountsdk_login_sso_activity, root, attachToRoot, component);
    }
    @NonNull
    public static AccountsdkLoginSsoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AccountsdkLoginSsoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<AccountsdkLoginSsoActivityBinding>inflateInternal(inflater, R.layout.accountsdk_login_sso_activity, null, false, component);
    }
}

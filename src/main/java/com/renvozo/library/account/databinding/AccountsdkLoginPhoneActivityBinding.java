/*
 * Typed holder for the phone login screen layout: sixteen public final view references and the
 * usual inflate and bind factories. A subclass constructor fills the fields once and they are
 * never reassigned. Each factory resolves to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the phone-activity layout id. Overloads without a component argument
 * delegate to their component-taking counterparts, passing DataBindingUtil.getDefaultComponent().
 */
package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.widget.AccountInputLayout;
import com.renvozo.library.account.widget.AccountMediaBackgroundView;
import com.renvozo.library.account.widget.AccountSdkClearEditText;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;
import com.renvozo.library.account.widget.AccountSloganView;

/**
 * Only the field list and factories live here; looking the views up in the tree is left to a
 * subclass.
 */
public abstract class AccountsdkLoginPhoneActivityBinding extends ViewDataBinding {
    @NonNull
    public final AccountSloganView accountSloganView;

    @NonNull
    public final AccountSdkNewTopBar accountsdkLoginTopBar;

    @NonNull
    public final AccountInputLayout ailPhoneNum;

    @NonNull
    public final AccountMediaBackgroundView bgMediaView;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final ConstraintLayout clBottomContent;

    @NonNull
    public final ConstraintLayout clLoginBg;

    @NonNull
    public final ConstraintLayout clyContent;

    @NonNull
    public final AccountSdkClearEditText etLoginPhoneNum;

    @NonNull
    public final AccountSdkClearEditText etLoginPhonePassword;

    @NonNull
    public final FrameLayout flyPlatformLogin;

    @NonNull
    public final FrameLayout fragmentAgreeRuleContent;

    @NonNull
    public final FrameLayout fragmentEmailSubscribeContent;

    /**
     * Declared as a CheckBox, so callers get checked state and change listeners from
     * CompoundButton.
     */
    @NonNull
    public final CheckBox ivLoginPhonePassword;

    @NonNull
    public final TextView tvLoginPhoneAreacode;

    @NonNull
    public final View vBottomMask;

    /**
     * Parameter order matches field declaration order, and a subclass must pass views in exactly
     * this sequence. Three ConstraintLayouts, three FrameLayouts and two edit texts share types,
     * so a swapped pair would still compile.
     */
    public AccountsdkLoginPhoneActivityBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AccountSloganView accountSloganView,
            AccountSdkNewTopBar accountsdkLoginTopBar, AccountInputLayout ailPhoneNum,
            AccountMediaBackgroundView bgMediaView, Button btnLogin,
            ConstraintLayout clBottomContent, ConstraintLayout clLoginBg,
            ConstraintLayout clyContent, AccountSdkClearEditText etLoginPhoneNum,
            AccountSdkClearEditText etLoginPhonePassword, FrameLayout flyPlatformLogin,
            FrameLayout fragmentAgreeRuleContent, FrameLayout fragmentEmailSubscribeContent,
            CheckBox ivLoginPhonePassword, TextView tvLoginPhoneAreacode, View vBottomMask) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountSloganView = accountSloganView;
        this.accountsdkLoginTopBar = accountsdkLoginTopBar;
        this.ailPhoneNum = ailPhoneNum;
        this.bgMediaView = bgMediaView;
        this.btnLogin = btnLogin;
        this.clBottomContent = clBottomContent;
        this.clLoginBg = clLoginBg;
        this.clyContent = clyContent;
        this.etLoginPhoneNum = etLoginPhoneNum;
        this.etLoginPhonePassword = etLoginPhonePassword;
        this.flyPlatformLogin = flyPlatformLogin;
        this.fragmentAgreeRuleContent = fragmentAgreeRuleContent;
        this.fragmentEmailSubscribeContent = fragmentEmailSubscribeContent;
        this.ivLoginPhonePassword = ivLoginPhonePassword;
        this.tvLoginPhoneAreacode = tvLoginPhoneAreacode;
        this.vBottomMask = vBottomMask;
    }

    @NonNull
    public static AccountsdkLoginPhoneActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component, which is null unless one was set through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AccountsdkLoginPhoneActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Root only supplies layout params when attachToRoot is false; when it is true, the new
        // view is added to root.
        return ViewDataBinding.<AccountsdkLoginPhoneActivityBinding>inflateInternal(inflater, com.renvozo.library.account.R.layout.accountsdk_login_phone_activity, root, attachToRoot, component);
    }

    @NonNull
    public static AccountsdkLoginPhoneActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the detached form below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AccountsdkLoginPhoneActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching.
        return ViewDataBinding.<AccountsdkLoginPhoneActivityBinding>inflateInternal(inflater, com.renvozo.library.account.R.layout.accountsdk_login_phone_activity, null, false, component);
    }

    @NonNull
    public static AccountsdkLoginPhoneActivityBinding bind(@NonNull View view) {
        // For a view already inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AccountsdkLoginPhoneActivityBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The base lookup is keyed by the layout id, and the cast narrows the result to this
        // holder.
        return (AccountsdkLoginPhoneActivityBinding)bind(component, view, com.renvozo.library.account.R.layout.accountsdk_login_phone_activity);
    }
}

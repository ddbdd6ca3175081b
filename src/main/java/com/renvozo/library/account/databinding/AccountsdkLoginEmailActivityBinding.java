/*
 * Gives typed access to the sixteen views of the email login activity layout, and static ways to
 * inflate the layout or bind an existing view. The views include the two text fields, the login,
 * register and forget buttons, and the containers for the agreement, subscription and platform
 * login content. The short inflate and bind overloads pass a null binding component to the
 * deprecated ones, which call inflateInternal or bind with
 * R.layout.accountsdk_login_email_activity and cast the result. A concrete subclass supplies the
 * views once through the constructor.
 */
package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AccountMediaBackgroundView;
import com.renvozo.library.account.widget.AccountSdkClearEditText;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;
import com.renvozo.library.account.widget.AccountSloganView;

public abstract class AccountsdkLoginEmailActivityBinding extends ViewDataBinding {

    public final AccountSloganView accountSloganView;

    public final AccountSdkNewTopBar accountsdkLoginTopBar;

    public final AccountMediaBackgroundView bgMediaView;

    public final TextView btnForget;

    public final Button btnLoginEmail;

    public final TextView btnRegister;

    public final View centerLine;

    public final ConstraintLayout clBottomContent;

    /**
     * The implementation passes the layout's root view here, so this field is also the binding's
     * root.
     */
    public final ConstraintLayout clLoginBg;

    public final AccountSdkClearEditText etLoginEmail;

    public final AccountSdkClearEditText etLoginEmailPassword;

    public final FrameLayout flyPlatformLogin;

    public final FrameLayout fragmentAgreeRuleContent;

    public final FrameLayout fragmentEmailSubscribeContent;

    /**
     * A CheckBox, so it carries a checked state that code can read or set.
     */
    public final CheckBox ivLoginEmailPassword;

    public final View vBottomMask;

    /**
     * The subclass passes its views in this parameter order, and the two must match one for one.
     * Swapping two views of the same type, such as two of the FrameLayouts, would compile but mix
     * up the fields.
     */
    public AccountsdkLoginEmailActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, AccountSloganView accountSloganView, AccountSdkNewTopBar accountsdkLoginTopBar, AccountMediaBackgroundView bgMediaView, TextView btnForget, Button btnLoginEmail, TextView btnRegister, View centerLine, ConstraintLayout clBottomContent, ConstraintLayout clLoginBg, AccountSdkClearEditText etLoginEmail, AccountSdkClearEditText etLoginEmailPassword, FrameLayout flyPlatformLogin, FrameLayout fragmentAgreeRuleContent, FrameLayout fragmentEmailSubscribeContent, CheckBox ivLoginEmailPassword, View vBottomMask) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountSloganView = accountSloganView;
        this.accountsdkLoginTopBar = accountsdkLoginTopBar;
        this.bgMediaView = bgMediaView;
        this.btnForget = btnForget;
        this.btnLoginEmail = btnLoginEmail;
        this.btnRegister = btnRegister;
        this.centerLine = centerLine;
        this.clBottomContent = clBottomContent;
        this.clLoginBg = clLoginBg;
        this.etLoginEmail = etLoginEmail;
        this.etLoginEmailPassword = etLoginEmailPassword;
        this.flyPlatformLogin = flyPlatformLogin;
        this.fragmentAgreeRuleContent = fragmentAgreeRuleContent;
        this.fragmentEmailSubscribeContent = fragmentEmailSubscribeContent;
        this.ivLoginEmailPassword = ivLoginEmailPassword;
        this.vBottomMask = vBottomMask;
    }

    /**
     * Delegates with a null binding component; attachToRoot decides whether the new view is added
     * to root.
     */
    public static AccountsdkLoginEmailActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * Inflates with no parent and nothing attached.
     */
    public static AccountsdkLoginEmailActivityBinding inflate(LayoutInflater inflater) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return inflate(inflater, null);
    }

    /**
     * Binds to a view already inflated from this layout instead of inflating a new one.
     */
    public static AccountsdkLoginEmailActivityBinding bind(View view) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return bind(view, null);
    }

    @Deprecated
    public static AccountsdkLoginEmailActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast assumes inflateInternal returns this binding type for this layout id.
        return (AccountsdkLoginEmailActivityBinding)inflateInternal(inflater, R.layout.accountsdk_login_email_activity, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    public static AccountsdkLoginEmailActivityBinding inflate(LayoutInflater inflater,
            Object bindingComponent) {
        return (AccountsdkLoginEmailActivityBinding)inflateInternal(inflater, R.layout.accountsdk_login_email_activity, null, false, bindingComponent);
    }

    @Deprecated
    public static AccountsdkLoginEmailActivityBinding bind(View view,
            Object bindingComponent) {
        // The component comes first here, then the view and the layout id.
        return (AccountsdkLoginEmailActivityBinding)bind(bindingComponent, view, R.layout.accountsdk_login_email_activity);
    }
}

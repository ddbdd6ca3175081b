/*
 * Declares typed view handles for the email-registration layout and static ways to obtain them.
 * Each inflate and bind overload ends in the data binding library's inflateInternal or bind with
 * the registration layout resource. The non-deprecated forms pass a null component. The
 * constructor only stores the nine views a subclass has resolved from the layout, and this type
 * declares no bindable variables.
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
import com.renvozo.library.account.widget.AccountSdkClearEditText;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;

public abstract class AccountsdkRegisterEmailActivityBinding extends ViewDataBinding {

    /**
     * These fields are final and set once in the constructor. They stay tied to the views of the
     * layout instance they were bound from.
     */
    public final AccountSdkNewTopBar accountsdkLoginTopBar;

    /**
     * Declared as a TextView, not a Button, so only TextView methods are available on it.
     */
    public final TextView btnLogin;

    public final Button btnRegisterEmail;

    /**
     * This is the layout that contains the password input and its toggle.
     */
    public final ConstraintLayout clyPassword;

    public final AccountSdkClearEditText etRegisterEmail;

    public final AccountSdkClearEditText etRegisterEmailPassword;

    public final FrameLayout fragmentAgreeRuleContent;

    public final FrameLayout fragmentEmailSubscribeContent;

    /**
     * Typed as a CheckBox, so its checked state can be read or set through CompoundButton methods.
     */
    public final CheckBox ivRegisterEmailPassword;

    public AccountsdkRegisterEmailActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AccountSdkNewTopBar accountsdkLoginTopBar
        , TextView btnLogin
        , Button btnRegisterEmail
        , ConstraintLayout clyPassword
        , AccountSdkClearEditText etRegisterEmail
        , AccountSdkClearEditText etRegisterEmailPassword
        , FrameLayout fragmentAgreeRuleContent
        , FrameLayout fragmentEmailSubscribeContent
        , CheckBox ivRegisterEmailPassword
    ) {
        // The local field count comes from the subclass. Zero means no fields are observed for
        // changes.
        super(_bindingComponent, _root, _localFieldCount);
        this.accountsdkLoginTopBar = accountsdkLoginTopBar;
            this.btnLogin = btnLogin;
            this.btnRegisterEmail = btnRegisterEmail;
            this.clyPassword = clyPassword;
            this.etRegisterEmail = etRegisterEmail;
            this.etRegisterEmailPassword = etRegisterEmailPassword;
            this.fragmentAgreeRuleContent = fragmentAgreeRuleContent;
            this.fragmentEmailSubscribeContent = fragmentEmailSubscribeContent;
            this.ivRegisterEmailPassword = ivRegisterEmailPassword;
    }

    /**
     * Inflates without a parent, so the root is detached and its XML layout params are ignored.
     */
    public static AccountsdkRegisterEmailActivityBinding inflate(LayoutInflater inflater) {
        // Reads the shared mapper so DataBindingUtil is loaded first.
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return inflate(inflater, null);
    }

    /**
     * When attachToRoot is true, the inflated views are added to root before the binding is
     * returned.
     */
    public static AccountsdkRegisterEmailActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Reads the shared mapper so DataBindingUtil is loaded first.
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static AccountsdkRegisterEmailActivityBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.accountsdk_register_email_activity, null, false, component);
    }

    @Deprecated
    public static AccountsdkRegisterEmailActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.accountsdk_register_email_activity, root, attachToRoot, component);
    }

    /**
     * Binds a view already inflated from this layout rather than creating new views, and casts the
     * result to this type.
     */
    public static AccountsdkRegisterEmailActivityBinding bind(View view) {
        // Reads the shared mapper so DataBindingUtil is loaded first.
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return bind(view, null);
    }

    @Deprecated
    public static AccountsdkRegisterEmailActivityBinding bind(View view, Object component) {
        return (AccountsdkRegisterEmailActivityBinding)bind(component, view, R.layout.accountsdk_register_email_activity);
    }
}

/*
 * Declares the typed view handles and data variables for the SMS phone-input fragment layout, with
 * static inflate and bind entry points tied to accountsdk_login_sms_input_fragment. Thirteen views
 * are stored as final fields by the constructor. Five variables (China, Login,
 * PasswordLoginEnable, SceneType and ShowThirdPartyLogin) live in protected fields. Their setters
 * are abstract and left to the implementing class, and the getters only read the fields back.
 * Before anything is stored, the boolean getters return false and getSceneType returns null.
 */
package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.widget.AccountSdkClearEditText;

public abstract class AccountsdkLoginSmsInputFragmentBinding extends ViewDataBinding {

    public final Button btnLoginByPassword;

    public final Button btnLoginGetSms;

    public final TextView btnSkipBind;

    public final AccountSdkClearEditText etLoginPhone;

    public final FrameLayout flyPlatformLogin;

    public final FrameLayout fragmentAgreeRuleContent;

    public final FrameLayout fragmentEmailSubscribeContent;

    public final ImageView ivArrow;

    public final ConstraintLayout rlyPasswordLogin;

    public final TextView tvLoginAreacode;

    public final TextView tvLoginByPassword;

    public final TextView tvPhoneUnavailable;

    public final TextView tvPhoneUnavailable1;

    /**
     * Protected so that an implementing class can store the value. getChina reads only this field.
     */
    protected boolean mChina;

    protected boolean mLogin;

    protected boolean mPasswordLoginEnable;

    /**
     * The one variable of reference type, so it is null until a value is stored.
     */
    protected SceneType mSceneType;

    protected boolean mShowThirdPartyLogin;

    /**
     * Views arrive in field order, and several share a type: two Buttons, three FrameLayouts, and
     * five TextViews counting btnSkipBind. A swapped argument therefore compiles but wires the
     * wrong view.
     */
    public AccountsdkLoginSmsInputFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnLoginByPassword, Button btnLoginGetSms, TextView btnSkipBind, AccountSdkClearEditText etLoginPhone, FrameLayout flyPlatformLogin, FrameLayout fragmentAgreeRuleContent, FrameLayout fragmentEmailSubscribeContent, ImageView ivArrow, ConstraintLayout rlyPasswordLogin, TextView tvLoginAreacode, TextView tvLoginByPassword, TextView tvPhoneUnavailable, TextView tvPhoneUnavailable1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLoginByPassword = btnLoginByPassword;
        this.btnLoginGetSms = btnLoginGetSms;
        this.btnSkipBind = btnSkipBind;
        this.etLoginPhone = etLoginPhone;
        this.flyPlatformLogin = flyPlatformLogin;
        this.fragmentAgreeRuleContent = fragmentAgreeRuleContent;
        this.fragmentEmailSubscribeContent = fragmentEmailSubscribeContent;
        this.ivArrow = ivArrow;
        this.rlyPasswordLogin = rlyPasswordLogin;
        this.tvLoginAreacode = tvLoginAreacode;
        this.tvLoginByPassword = tvLoginByPassword;
        this.tvPhoneUnavailable = tvPhoneUnavailable;
        this.tvPhoneUnavailable1 = tvPhoneUnavailable1;
    }

    /**
     * How the value is stored is up to the implementing class. getChina simply returns mChina.
     */
    public abstract void setChina(boolean China);

    public boolean getChina() {
        return this.mChina;
    }

    public abstract void setLogin(boolean Login);

    public boolean getLogin() {
        return this.mLogin;
    }

    public abstract void setPasswordLoginEnable(boolean PasswordLoginEnable);

    public boolean getPasswordLoginEnable() {
        return this.mPasswordLoginEnable;
    }

    /**
     * The implementing class decides what is stored. getSceneType returns whatever mSceneType
     * holds, which is null by default.
     */
    public abstract void setSceneType(SceneType sceneType);

    public SceneType getSceneType() {
        return this.mSceneType;
    }

    public abstract void setShowThirdPartyLogin(boolean showThirdPartyLogin);

    public boolean getShowThirdPartyLogin() {
        return this.mShowThirdPartyLogin;
    }

    public static AccountsdkLoginSmsInputFragmentBinding inflate(LayoutInflater inflater) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        // Inflates without a parent and without attaching, through the deprecated overload with a
        // null component.
        return inflate(inflater, null);
    }

    @Deprecated
    public static AccountsdkLoginSmsInputFragmentBinding inflate(LayoutInflater inflater, Object component) {
        return (AccountsdkLoginSmsInputFragmentBinding)inflateInternal(inflater, R.layout.accountsdk_login_sms_input_fragment, null, false, component);
    }

    public static AccountsdkLoginSmsInputFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static AccountsdkLoginSmsInputFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The layout id ties inflation to this binding, and the base-class result is cast to this
        // type.
        return (AccountsdkLoginSmsInputFragmentBinding)inflateInternal(inflater, R.layout.accountsdk_login_sms_input_fragment, root, attachToRoot, component);
    }

    public static AccountsdkLoginSmsInputFragmentBinding bind(View view) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        // Binds an existing view through the deprecated overload with a null component.
        return bind(view, null);
    }

    @Deprecated
    public static AccountsdkLoginSmsInputFragmentBinding bind(View view, Object component) {
        return (AccountsdkLoginSmsInputFragmentBinding)bind(component, view, R.layout.accountsdk_login_sms_input_fragment);
    }
}

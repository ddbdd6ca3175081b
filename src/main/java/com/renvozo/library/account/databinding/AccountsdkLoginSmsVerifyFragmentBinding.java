/*
 * Declares the binding for the SMS verification layout, with five view references, four bound
 * variables and static factories that inflate or bind that layout. The setters are abstract, and
 * the getters only return the protected fields, which only a subclass or this package can write.
 * All factories resolve the same layout id through ViewDataBinding and cast the result to this
 * type.
 */
package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AccountVerifyCodeView;

public abstract class AccountsdkLoginSmsVerifyFragmentBinding extends ViewDataBinding {

    @NonNull
    public final AccountVerifyCodeView accountVerifyCodeView;
    @NonNull
    public final TextView tvErrorHint;
    @NonNull
    public final TextView tvLoginVoiceCode;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final TextView tvRemainTime;
    /**
     * Until something writes them, these hold Java defaults: null for the strings and scene type,
     * false for mLogin.
     */
    protected String mAreaCode;
    protected boolean mLogin;
    protected String mPhoneNumber;
    protected com.renvozo.library.account.common.enums.SceneType mSceneType;

    /**
     * Takes views that are already resolved from the layout and keeps them as final fields.
     * _localFieldCount is passed through to ViewDataBinding unchanged.
     */
    public AccountsdkLoginSmsVerifyFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AccountVerifyCodeView accountVerifyCodeView
        , TextView tvErrorHint
        , TextView tvLoginVoiceCode
        , TextView tvPhone
        , TextView tvRemainTime
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountVerifyCodeView = accountVerifyCodeView;
        this.tvErrorHint = tvErrorHint;
        this.tvLoginVoiceCode = tvLoginVoiceCode;
        this.tvPhone = tvPhone;
        this.tvRemainTime = tvRemainTime;
        }

    /**
     * Produces a detached binding by way of the two-argument overload, which inflates with a null
     * root and attachToRoot false.
     */
    @NonNull
    public static AccountsdkLoginSmsVerifyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // reading the mapper makes sure DataBindingUtil is initialised
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        // The registered default binding component is passed on.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AccountsdkLoginSmsVerifyFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // reading the mapper makes sure DataBindingUtil is initialised
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        // root supplies layout parameters and, when attachToRoot is true, receives the inflated
        // view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AccountsdkLoginSmsVerifyFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on the mapper returning an instance of this type for
        // R.layout.accountsdk_login_sms_verify_fragment.
        return (AccountsdkLoginSmsVerifyFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.accountsdk_login_sms_verify_fragment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static AccountsdkLoginSmsVerifyFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (AccountsdkLoginSmsVerifyFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.accountsdk_login_sms_verify_fragment, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static AccountsdkLoginSmsVerifyFragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds an already inflated view, which must be the root of this layout for the mapper to
        // produce a matching binding.
        return (AccountsdkLoginSmsVerifyFragmentBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.accountsdk_login_sms_verify_fragment);
    }

    /**
     * Each abstract setter pairs with a getter that returns the stored field, so a getter reflects
     * a value only after an implementation writes that field.
     */
    public abstract void setSceneType(com.renvozo.library.account.common.enums.SceneType SceneType);
    public com.renvozo.library.account.common.enums.SceneType getSceneType() {
        return mSceneType;
    }

    public abstract void setPhoneNumber(String PhoneNumber);
    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public abstract void setLogin(boolean Login);
    public boolean getLogin() {
        return mLogin;
    }

    public abstract void setAreaCode(String AreaCode);
    public String getAreaCode() {
        return mAreaCode;
    }

    @NonNull
    public static AccountsdkLoginSmsVerifyFragmentBinding bind(@NonNull View view) {
        // reading the mapper makes sure DataBindingUtil is initialised
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}

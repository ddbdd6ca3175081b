/*
 * Declares the typed view handles for the SMS login activity layout, along with static ways to get
 * an instance. A caller can inflate a new tree from accountsdk_login_sms_activity or bind a view
 * that already exists. Each short overload passes a null component to its deprecated counterpart,
 * which does the work through the base class. The eight view fields are final and are set once, in
 * the constructor, from views that the subclass locates.
 */
package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AccountMediaBackgroundView;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;
import com.renvozo.library.account.widget.AccountSloganView;

public abstract class AccountsdkLoginSmsActivityBinding extends ViewDataBinding {

    public final AccountSloganView accountSloganView;

    public final AccountSdkNewTopBar accountsdkLoginTopBar;

    public final AccountMediaBackgroundView bgMediaView;

    public final ConstraintLayout clBottomContent;

    public final ConstraintLayout clLoginBg;

    public final ConstraintLayout fragmentContent;

    public final Space space;

    public final View vBottomMask;

    /**
     * Takes the views in the order the fields are declared, and each must arrive in its position.
     * Three of them share ConstraintLayout, so swapping clLoginBg and fragmentContent would
     * compile but wire the wrong views.
     */
    public AccountsdkLoginSmsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, AccountSloganView accountSloganView, AccountSdkNewTopBar accountsdkLoginTopBar, AccountMediaBackgroundView bgMediaView, ConstraintLayout clBottomContent, ConstraintLayout clLoginBg, ConstraintLayout fragmentContent, Space space, View vBottomMask) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountSloganView = accountSloganView;
        this.accountsdkLoginTopBar = accountsdkLoginTopBar;
        this.bgMediaView = bgMediaView;
        this.clBottomContent = clBottomContent;
        this.clLoginBg = clLoginBg;
        this.fragmentContent = fragmentContent;
        this.space = space;
        this.vBottomMask = vBottomMask;
    }

    public static AccountsdkLoginSmsActivityBinding inflate(LayoutInflater inflater) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        // Resolves to the two-argument overload with a null component, so there is no parent and
        // no attach.
        return inflate(inflater, null);
    }

    @Deprecated
    public static AccountsdkLoginSmsActivityBinding inflate(LayoutInflater inflater, Object component) {
        // With no parent, the inflated root has no container to build layout parameters from and
        // is not attached anywhere.
        return (AccountsdkLoginSmsActivityBinding)inflateInternal(inflater, R.layout.accountsdk_login_sms_activity, null, false, component);
    }

    public static AccountsdkLoginSmsActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static AccountsdkLoginSmsActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot true, the new tree is added to root. With false, root only supplies
        // layout parameters.
        return (AccountsdkLoginSmsActivityBinding)inflateInternal(inflater, R.layout.accountsdk_login_sms_activity, root, attachToRoot, component);
    }

    public static AccountsdkLoginSmsActivityBinding bind(View view) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        // Routes through the deprecated overload with a null component.
        return bind(view, null);
    }

    @Deprecated
    public static AccountsdkLoginSmsActivityBinding bind(View view, Object component) {
        // Uses the layout id to pick the binding for the existing view, then narrows the result to
        // this type.
        return (AccountsdkLoginSmsActivityBinding)bind(component, view, R.layout.accountsdk_login_sms_activity);
    }
}

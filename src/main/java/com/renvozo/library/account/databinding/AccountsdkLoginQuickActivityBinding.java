/*
 * Declares typed view fields and a login view model variable for the quick login layout, plus
 * static helpers that inflate that layout or bind an existing view to it. The short bind and
 * inflate overloads supply the default binding component and delegate to deprecated overloads,
 * which name accountsdk_login_quick_activity and cast the framework's result to this type. The
 * implementing class supplies setLoginViewModel and hands the resolved views to the constructor.
 */
package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel;
import com.renvozo.library.account.widget.AccountMediaBackgroundView;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;
import com.renvozo.library.account.widget.AccountSloganView;

public abstract class AccountsdkLoginQuickActivityBinding extends ViewDataBinding {
    @Bindable
    protected AccountQuickLoginViewModel mLoginViewModel;
    @NonNull
    public final AccountSloganView accountSloganView;
    @NonNull
    public final AccountSdkNewTopBar accountsdkLoginTopBar;
    @NonNull
    public final AccountMediaBackgroundView bgMediaView;
    @NonNull
    public final ConstraintLayout clBottomContent;
    @NonNull
    public final ConstraintLayout clLoginBg;
    /**
     * Not a view but the binding of an included layout, so that layout's views and variables are
     * reached through this object.
     */
    @NonNull
    public final AccountLayoutQuickLoginBinding clyQuickLogin;
    @NonNull
    public final Space space;
    @NonNull
    public final View vBottomMask;
    @NonNull
    public static AccountsdkLoginQuickActivityBinding bind(@NonNull View view) {
        // The default component supplies any binding adapters for the views; this overload just
        // forwards to the deprecated one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AccountsdkLoginQuickActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false the inflated tree is not added to root, which may also be
        // null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AccountsdkLoginQuickActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public AccountQuickLoginViewModel getLoginViewModel() {
        return this.mLoginViewModel;
    }

    /**
     * Abstract so the implementing class can store the value, set its dirty bit and schedule a
     * rebind.
     */
    public abstract void setLoginViewModel(@Nullable AccountQuickLoginViewModel viewModel);

    public AccountsdkLoginQuickActivityBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull AccountSloganView accountSloganView
        , @NonNull AccountSdkNewTopBar accountsdkLoginTopBar
        , @NonNull AccountMediaBackgroundView bgMediaView
        , @NonNull ConstraintLayout clBottomContent
        , @NonNull ConstraintLayout clLoginBg
        , @NonNull AccountLayoutQuickLoginBinding clyQuickLogin
        , @NonNull Space space
        , @NonNull View vBottomMask
        ) {
        // localFieldCount sizes the base class's table of observed fields; each view argument is
        // then stored as given in the matching final field.
        super(bindingComponent, root, localFieldCount);
        this.accountSloganView = accountSloganView;
        this.accountsdkLoginTopBar = accountsdkLoginTopBar;
        this.bgMediaView = bgMediaView;
        this.clBottomContent = clBottomContent;
        this.clLoginBg = clLoginBg;
        this.clyQuickLogin = clyQuickLogin;
        this.space = space;
        this.vBottomMask = vBottomMask;
    }

    @Deprecated
    public static AccountsdkLoginQuickActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // The framework result is cast to this type, so the view must have been inflated from this
        // layout for the cast to succeed.
        return (AccountsdkLoginQuickActivityBinding)bind(component, view, R.layout.accountsdk_login_quick_activity);
    }
    @Deprecated
    @NonNull
    public static AccountsdkLoginQuickActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the new binding whose root is the freshly inflated tree, attached to root only
        // if attachToRoot is true.
        return (AccountsdkLoginQuickActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.accountsdk_login_quick_activity, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static AccountsdkLoginQuickActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes no parent and no attachment, so the inflated root gets no layout params from a
        // parent.
        return (AccountsdkLoginQuickActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.accountsdk_login_quick_activity, null, false, component);
    }

}

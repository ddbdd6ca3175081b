/*
 * Holds typed references to the views of the platform login layout, including a slogan view, a top
 * bar, a media background, two constraint layouts, a recycler view, two frame containers and a
 * bottom mask. The clyOtherPlatform field is the binding of a nested layout rather than a view.
 * The static bind and inflate overloads resolve R.layout.accountsdk_platform_login_activity
 * through ViewDataBinding, and the short forms pass DataBindingUtil's default component.
 */
package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;

public abstract class AccountsdkPlatformLoginActivityBinding extends ViewDataBinding {

    @NonNull
    public final com.renvozo.library.account.widget.AccountSloganView accountSloganView;
    @NonNull
    public final com.renvozo.library.account.widget.AccountSdkNewTopBar accountsdkLoginTopBar;
    @NonNull
    public final com.renvozo.library.account.widget.AccountMediaBackgroundView bgMediaView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clBottomContent;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clLoginBg;
    @Nullable
    public final AccountPlatformExpandableFragmentBinding clyOtherPlatform;
    @NonNull
    public final FrameLayout fragmentAgreeRuleContent;
    @NonNull
    public final FrameLayout fragmentEmailSubscribeContent;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    /**
     * It is typed as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View vBottomMask;

    /**
     * The nested layout's binding is passed in like a view and stored unchanged, whether it is
     * null or not.
     */
    public AccountsdkPlatformLoginActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.renvozo.library.account.widget.AccountSloganView accountSloganView
        , com.renvozo.library.account.widget.AccountSdkNewTopBar accountsdkLoginTopBar
        , com.renvozo.library.account.widget.AccountMediaBackgroundView bgMediaView
        , androidx.constraintlayout.widget.ConstraintLayout clBottomContent
        , androidx.constraintlayout.widget.ConstraintLayout clLoginBg
        , AccountPlatformExpandableFragmentBinding clyOtherPlatform
        , FrameLayout fragmentAgreeRuleContent
        , FrameLayout fragmentEmailSubscribeContent
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , View vBottomMask
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountSloganView = accountSloganView;
        this.accountsdkLoginTopBar = accountsdkLoginTopBar;
        this.bgMediaView = bgMediaView;
        this.clBottomContent = clBottomContent;
        this.clLoginBg = clLoginBg;
        this.clyOtherPlatform = clyOtherPlatform;
        this.fragmentAgreeRuleContent = fragmentAgreeRuleContent;
        this.fragmentEmailSubscribeContent = fragmentEmailSubscribeContent;
        this.recyclerView = recyclerView;
        this.vBottomMask = vBottomMask;
    }
    @NonNull
    public static AccountsdkPlatformLoginActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AccountsdkPlatformLoginActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated layout is added to root; with false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AccountsdkPlatformLoginActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // This overload and the next deprecated inflate are where a caller-supplied component
        // reaches ViewDataBinding.
        return (AccountsdkPlatformLoginActivityBinding) ViewDataBinding.bind(component, view, R.layout.accountsdk_platform_login_activity);
    }
    @NonNull
    @Deprecated
    public static AccountsdkPlatformLoginActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AccountsdkPlatformLoginActivityBinding>inflateInternal(inflater, R.layout.accountsdk_platform_login_activity, root, attachToRoot, component);
    }
    @NonNull
    public static AccountsdkPlatformLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AccountsdkPlatformLoginActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing a null root and false returns a detached hierarchy whose root layout parameters
        // are not resolved against a parent.
        return ViewDataBinding.<AccountsdkPlatformLoginActivityBinding>inflateInternal(inflater, R.layout.accountsdk_platform_login_activity, null, false, component);
    }
}

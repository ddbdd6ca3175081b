/*
 * Declares typed references to the views of the recent login layout and static helpers that
 * inflate that layout or bind an existing view to it. It declares no variables, only view fields
 * set once by the constructor. The non-deprecated bind and inflate overloads pass the default
 * binding component on to deprecated ones, which name accountsdk_login_recent_activity and cast
 * the framework's result to this type. The constructor hands the base class its field count and
 * stores each view in its final field.
 */
package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AccountMaxHeightRecyclerView;
import com.renvozo.library.account.widget.AccountMediaBackgroundView;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;
import com.renvozo.library.account.widget.AutoSizeTextView;

public abstract class AccountsdkLoginRecentActivityBinding extends ViewDataBinding {
    @NonNull
    public final AccountSdkNewTopBar accountsdkLoginTopBar;
    @NonNull
    public final AccountMediaBackgroundView bgMediaView;
    @NonNull
    public final View centerLine;
    @NonNull
    public final ConstraintLayout clBottomContent;
    @NonNull
    public final ConstraintLayout clyBottom;
    @NonNull
    public final ConstraintLayout clyContent;
    @NonNull
    public final FrameLayout fragmentAgreeRuleContent;
    @NonNull
    public final View recentMask;
    @NonNull
    public final AccountMaxHeightRecyclerView recyclerView;
    @NonNull
    public final TextView tvClearHistory;
    @NonNull
    public final TextView tvLoginOther;
    @NonNull
    public final TextView tvSubTitle;
    @NonNull
    public final AutoSizeTextView tvTitle;
    @NonNull
    public final View vBottomMask;
    /**
     * Binds a view that already holds this layout, using the default component for any binding
     * adapters.
     */
    @NonNull
    public static AccountsdkLoginRecentActivityBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AccountsdkLoginRecentActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false the tree is not added to root; root may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AccountsdkLoginRecentActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller places the returned root itself.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }


    /**
     * Views must be passed in this exact parameter order. Three View, three ConstraintLayout and
     * three TextView parameters sit side by side, so a swap within any of those groups still
     * compiles and silently wires the wrong view.
     */
    public AccountsdkLoginRecentActivityBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull AccountSdkNewTopBar accountsdkLoginTopBar
        , @NonNull AccountMediaBackgroundView bgMediaView
        , @NonNull View centerLine
        , @NonNull ConstraintLayout clBottomContent
        , @NonNull ConstraintLayout clyBottom
        , @NonNull ConstraintLayout clyContent
        , @NonNull FrameLayout fragmentAgreeRuleContent
        , @NonNull View recentMask
        , @NonNull AccountMaxHeightRecyclerView recyclerView
        , @NonNull TextView tvClearHistory
        , @NonNull TextView tvLoginOther
        , @NonNull TextView tvSubTitle
        , @NonNull AutoSizeTextView tvTitle
        , @NonNull View vBottomMask
        ) {
        // localFieldCount sizes the base class's table of observed fields; the implementing class
        // in this package passes 0.
        super(bindingComponent, root, localFieldCount);
        this.accountsdkLoginTopBar = accountsdkLoginTopBar;
        this.bgMediaView = bgMediaView;
        this.centerLine = centerLine;
        this.clBottomContent = clBottomContent;
        this.clyBottom = clyBottom;
        this.clyContent = clyContent;
        this.fragmentAgreeRuleContent = fragmentAgreeRuleContent;
        this.recentMask = recentMask;
        this.recyclerView = recyclerView;
        this.tvClearHistory = tvClearHistory;
        this.tvLoginOther = tvLoginOther;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
        this.vBottomMask = vBottomMask;
    }

    @Deprecated
    public static AccountsdkLoginRecentActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this type, so the view must come from this layout for the cast to
        // succeed.
        return (AccountsdkLoginRecentActivityBinding)bind(component, view, R.layout.accountsdk_login_recent_activity);
    }
    @Deprecated
    @NonNull
    public static AccountsdkLoginRecentActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding for the inflated tree, attached to root only when attachToRoot is
        // true.
        return (AccountsdkLoginRecentActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.accountsdk_login_recent_activity, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static AccountsdkLoginRecentActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attachment, so no parent layout params apply to the inflated root.
        return (AccountsdkLoginRecentActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.accountsdk_login_recent_activity, null, false, component);
    }

}

package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;

/**
 * Holds the views of account_platform_expandable_fragment: the other sign-in platforms, folded behind an expand button.
 */
public abstract class AccountPlatformExpandableFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout llyExpand;

    @NonNull
    public final android.widget.TextView btnExpand;

    @NonNull
    public final android.widget.LinearLayout otherPlatforms;

    protected AccountPlatformExpandableFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.LinearLayout llyExpand
            , android.widget.TextView btnExpand
            , android.widget.LinearLayout otherPlatforms) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llyExpand = llyExpand;
        this.btnExpand = btnExpand;
        this.otherPlatforms = otherPlatforms;
    }

    @NonNull
    public static AccountPlatformExpandableFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AccountPlatformExpandableFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AccountPlatformExpandableFragmentBinding>inflateInternal(inflater, R.layout.account_platform_expandable_fragment, root, attachToRoot, component);
    }

    public static AccountPlatformExpandableFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AccountPlatformExpandableFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (AccountPlatformExpandableFragmentBinding) ViewDataBinding.bind(component, view, R.layout.account_platform_expandable_fragment);
    }
}

/*
 * Declares typed view handles for the platform-login dialog layout, plus static entry points that
 * create them. Each non-deprecated inflate and bind overload passes a null component to a
 * deprecated overload. That overload calls the data binding library's inflateInternal or bind with
 * the dialog layout resource. The constructor only stores views that a subclass has already
 * resolved.
 */
package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AccountHalfScreenTitleView;

public abstract class AccountsdkPlatformLoginDialogFragmentBinding extends ViewDataBinding {

    /**
     * This is the binding of an included expandable-platform layout, not a plain view, so its
     * inner views are reached through it.
     */
    public final AccountPlatformExpandableFragmentBinding clyOtherPlatform;

    public final FrameLayout fragmentAgreeRuleContent;

    public final FrameLayout fragmentEmailSubscribeContent;

    public final RecyclerView recyclerView;

    public final AccountHalfScreenTitleView titleView;

    public AccountsdkPlatformLoginDialogFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AccountPlatformExpandableFragmentBinding clyOtherPlatform
        , FrameLayout fragmentAgreeRuleContent
        , FrameLayout fragmentEmailSubscribeContent
        , RecyclerView recyclerView
        , AccountHalfScreenTitleView titleView
    ) {
        // Passes through the number of local fields the subclass observes.
        super(_bindingComponent, _root, _localFieldCount);
        this.clyOtherPlatform = clyOtherPlatform;
            this.fragmentAgreeRuleContent = fragmentAgreeRuleContent;
            this.fragmentEmailSubscribeContent = fragmentEmailSubscribeContent;
            this.recyclerView = recyclerView;
            this.titleView = titleView;
    }

    /**
     * Inflates with no parent, so the returned root is not attached to any view group.
     */
    public static AccountsdkPlatformLoginDialogFragmentBinding inflate(LayoutInflater inflater) {
        // Reads the shared mapper so DataBindingUtil is loaded first.
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return inflate(inflater, null);
    }

    public static AccountsdkPlatformLoginDialogFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Reads the shared mapper so DataBindingUtil is loaded first.
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static AccountsdkPlatformLoginDialogFragmentBinding inflate(LayoutInflater inflater, Object component) {
        // With a null root and attachToRoot set to false, the root's XML layout params are not
        // resolved against any parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.accountsdk_platform_login_dialog_fragment, null, false, component);
    }

    @Deprecated
    public static AccountsdkPlatformLoginDialogFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.accountsdk_platform_login_dialog_fragment, root, attachToRoot, component);
    }

    /**
     * Binds a view that was already inflated from this layout instead of inflating a new one, and
     * the result is cast to this type.
     */
    public static AccountsdkPlatformLoginDialogFragmentBinding bind(View view) {
        // Reads the shared mapper so DataBindingUtil is loaded first.
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return bind(view, null);
    }

    @Deprecated
    public static AccountsdkPlatformLoginDialogFragmentBinding bind(View view, Object component) {
        return (AccountsdkPlatformLoginDialogFragmentBinding)bind(component, view, R.layout.accountsdk_platform_login_dialog_fragment);
    }
}

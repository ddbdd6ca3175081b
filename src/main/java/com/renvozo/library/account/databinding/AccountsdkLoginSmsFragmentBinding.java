/*
 * Holds typed handles for the SMS login fragment layout, a title view above a content frame. It
 * also offers static inflate and bind entry points tied to accountsdk_login_sms_fragment. The
 * non-deprecated overloads fill in a null component and defer to the deprecated ones, which call
 * into the base class.
 */
package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AccountHalfScreenTitleView;

public abstract class AccountsdkLoginSmsFragmentBinding extends ViewDataBinding {

    public final FrameLayout fragmentContent;

    public final AccountHalfScreenTitleView titleView;

    /**
     * Both views are stored exactly as given. The implementation class supplies them already cast
     * from its mapped binding array, fragmentContent first.
     */
    public AccountsdkLoginSmsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout fragmentContent, AccountHalfScreenTitleView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContent = fragmentContent;
        this.titleView = titleView;
    }

    public static AccountsdkLoginSmsFragmentBinding inflate(LayoutInflater inflater) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        // Inflates with no parent and without attaching, through the two-argument overload.
        return inflate(inflater, null);
    }

    @Deprecated
    public static AccountsdkLoginSmsFragmentBinding inflate(LayoutInflater inflater, Object component) {
        return (AccountsdkLoginSmsFragmentBinding)inflateInternal(inflater, R.layout.accountsdk_login_sms_fragment, null, false, component);
    }

    public static AccountsdkLoginSmsFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static AccountsdkLoginSmsFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // root supplies layout parameters and, when attachToRoot is true, also receives the new
        // tree.
        return (AccountsdkLoginSmsFragmentBinding)inflateInternal(inflater, R.layout.accountsdk_login_sms_fragment, root, attachToRoot, component);
    }

    public static AccountsdkLoginSmsFragmentBinding bind(View view) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return bind(view, null);
    }

    @Deprecated
    public static AccountsdkLoginSmsFragmentBinding bind(View view, Object component) {
        // Looks up the binding for the given view using this layout id and casts it to this type.
        return (AccountsdkLoginSmsFragmentBinding)bind(component, view, R.layout.accountsdk_login_sms_fragment);
    }
}

/*
 * Gives typed access to the five views of the login animation activity layout, and static ways to
 * inflate it or bind an existing view to it. The short inflate and bind overloads pass a null
 * binding component to the deprecated ones. Those call ViewDataBinding's inflateInternal or bind
 * with R.layout.accountsdk_login_animation_activity and cast the result. A concrete subclass looks
 * up the views and passes them to the constructor, which stores them in final fields.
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

public abstract class AccountsdkLoginAnimationActivityBinding extends ViewDataBinding {

    public final AccountSloganView accountSloganView;

    public final AccountSdkNewTopBar accountsdkLoginTopBar;

    public final AccountMediaBackgroundView bgMediaView;

    /**
     * A container inside the layout, not its root; the subclass keeps the root separately.
     */
    public final ConstraintLayout fragmentContent;

    public final Space space;

    /**
     * Parameter order must match the order in which the subclass passes its cast views.
     */
    public AccountsdkLoginAnimationActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, AccountSloganView accountSloganView, AccountSdkNewTopBar accountsdkLoginTopBar, AccountMediaBackgroundView bgMediaView, ConstraintLayout fragmentContent, Space space) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountSloganView = accountSloganView;
        this.accountsdkLoginTopBar = accountsdkLoginTopBar;
        this.bgMediaView = bgMediaView;
        this.fragmentContent = fragmentContent;
        this.space = space;
    }

    /**
     * Delegates with a null binding component; attachToRoot decides whether the new view is added
     * to root.
     */
    public static AccountsdkLoginAnimationActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * Inflates with no parent and nothing attached, through the two-argument overload.
     */
    public static AccountsdkLoginAnimationActivityBinding inflate(LayoutInflater inflater) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return inflate(inflater, null);
    }

    /**
     * Binds to a view already inflated from this layout instead of inflating a new one.
     */
    public static AccountsdkLoginAnimationActivityBinding bind(View view) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return bind(view, null);
    }

    @Deprecated
    public static AccountsdkLoginAnimationActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast assumes inflateInternal returns this binding type for this layout id.
        return (AccountsdkLoginAnimationActivityBinding)inflateInternal(inflater, R.layout.accountsdk_login_animation_activity, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    public static AccountsdkLoginAnimationActivityBinding inflate(LayoutInflater inflater,
            Object bindingComponent) {
        return (AccountsdkLoginAnimationActivityBinding)inflateInternal(inflater, R.layout.accountsdk_login_animation_activity, null, false, bindingComponent);
    }

    @Deprecated
    public static AccountsdkLoginAnimationActivityBinding bind(View view,
            Object bindingComponent) {
        // The component comes first here, then the view and the layout id.
        return (AccountsdkLoginAnimationActivityBinding)bind(bindingComponent, view, R.layout.accountsdk_login_animation_activity);
    }
}

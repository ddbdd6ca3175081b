/*
 * Gives typed access to the four views of the email subscription layout, and static ways to
 * inflate that layout or bind an existing view to it. The short inflate and bind overloads pass a
 * null binding component on to the deprecated overloads. Those call ViewDataBinding's
 * inflateInternal or bind with R.layout.accountsdk_login_email_subscribe_layout and cast the
 * result. A subclass looks up the views and passes them once through the constructor.
 */
package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;

public abstract class AccountsdkLoginEmailSubscribeLayoutBinding extends ViewDataBinding {

    public final ImageView chbEmailSubscribe;

    public final FrameLayout flyEmailSubscribe;

    public final LinearLayout llyLoginEmailSubscribe;

    public final TextView tvLoginEmailSubscribe;

    /**
     * Each of the four view parameters has a different type, none a subtype of another, so passing
     * them out of order would not compile.
     */
    public AccountsdkLoginEmailSubscribeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView chbEmailSubscribe, FrameLayout flyEmailSubscribe, LinearLayout llyLoginEmailSubscribe, TextView tvLoginEmailSubscribe) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chbEmailSubscribe = chbEmailSubscribe;
        this.flyEmailSubscribe = flyEmailSubscribe;
        this.llyLoginEmailSubscribe = llyLoginEmailSubscribe;
        this.tvLoginEmailSubscribe = tvLoginEmailSubscribe;
    }

    /**
     * Delegates with a null binding component; attachToRoot decides whether the new view is added
     * to root.
     */
    public static AccountsdkLoginEmailSubscribeLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * Inflates with no parent and nothing attached.
     */
    public static AccountsdkLoginEmailSubscribeLayoutBinding inflate(LayoutInflater inflater) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return inflate(inflater, null);
    }

    /**
     * Binds to a view already inflated from this layout instead of inflating a new one.
     */
    public static AccountsdkLoginEmailSubscribeLayoutBinding bind(View view) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return bind(view, null);
    }

    @Deprecated
    public static AccountsdkLoginEmailSubscribeLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast assumes inflateInternal returns this binding type for this layout id.
        return (AccountsdkLoginEmailSubscribeLayoutBinding)inflateInternal(inflater, R.layout.accountsdk_login_email_subscribe_layout, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    public static AccountsdkLoginEmailSubscribeLayoutBinding inflate(LayoutInflater inflater,
            Object bindingComponent) {
        return (AccountsdkLoginEmailSubscribeLayoutBinding)inflateInternal(inflater, R.layout.accountsdk_login_email_subscribe_layout, null, false, bindingComponent);
    }

    @Deprecated
    public static AccountsdkLoginEmailSubscribeLayoutBinding bind(View view,
            Object bindingComponent) {
        // The component comes first here, then the view and the layout id.
        return (AccountsdkLoginEmailSubscribeLayoutBinding)bind(bindingComponent, view, R.layout.accountsdk_login_email_subscribe_layout);
    }
}

/*
 * Gives typed access to the four views of the login agreement layout, and static ways to inflate
 * that layout or bind an existing view to it. The short inflate and bind overloads pass a null
 * binding component to the deprecated overloads. Those call ViewDataBinding's inflateInternal or
 * bind with R.layout.accountsdk_login_agree_layout and cast the result. A concrete subclass
 * supplies the views through the constructor, and the final fields keep them from then on.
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

public abstract class AccountsdkLoginAgreeLayoutBinding extends ViewDataBinding {

    public final ImageView chbAgreeRule;

    public final FrameLayout flyAgreeRule;

    public final LinearLayout llyLoginAgreement;

    public final TextView tvLoginAgreement;

    /**
     * Called by the subclass with views it has already looked up; _localFieldCount goes straight
     * to ViewDataBinding as the number of observed fields.
     */
    public AccountsdkLoginAgreeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView chbAgreeRule, FrameLayout flyAgreeRule, LinearLayout llyLoginAgreement, TextView tvLoginAgreement) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chbAgreeRule = chbAgreeRule;
        this.flyAgreeRule = flyAgreeRule;
        this.llyLoginAgreement = llyLoginAgreement;
        this.tvLoginAgreement = tvLoginAgreement;
    }

    /**
     * Delegates with a null binding component; attachToRoot decides whether the new view is added
     * to root.
     */
    public static AccountsdkLoginAgreeLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * Inflates with no parent and nothing attached, by way of the two-argument overload.
     */
    public static AccountsdkLoginAgreeLayoutBinding inflate(LayoutInflater inflater) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return inflate(inflater, null);
    }

    /**
     * Binds to a view already inflated from this layout instead of inflating a new one.
     */
    public static AccountsdkLoginAgreeLayoutBinding bind(View view) {
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return bind(view, null);
    }

    @Deprecated
    public static AccountsdkLoginAgreeLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast assumes inflateInternal returns this binding type for this layout id.
        return (AccountsdkLoginAgreeLayoutBinding)inflateInternal(inflater, R.layout.accountsdk_login_agree_layout, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    public static AccountsdkLoginAgreeLayoutBinding inflate(LayoutInflater inflater,
            Object bindingComponent) {
        return (AccountsdkLoginAgreeLayoutBinding)inflateInternal(inflater, R.layout.accountsdk_login_agree_layout, null, false, bindingComponent);
    }

    @Deprecated
    public static AccountsdkLoginAgreeLayoutBinding bind(View view,
            Object bindingComponent) {
        // Argument order differs from the public overload: the component comes first, then the
        // view and the layout id.
        return (AccountsdkLoginAgreeLayoutBinding)bind(bindingComponent, view, R.layout.accountsdk_login_agree_layout);
    }
}

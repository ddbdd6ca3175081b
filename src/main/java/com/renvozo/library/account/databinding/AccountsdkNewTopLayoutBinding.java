/*
 * Holds typed references to six views of the top bar layout: two image buttons, two Space views
 * and two text views. The static bind and inflate overloads resolve
 * R.layout.accountsdk_new_top_layout through ViewDataBinding. The shorter overloads fill in
 * DataBindingUtil's default component, and only the deprecated overloads take an explicit one.
 */
package com.renvozo.library.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;

public abstract class AccountsdkNewTopLayoutBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageButton ivLeftBtn;
    @NonNull
    public final android.widget.ImageButton ivRightBtn;
    @NonNull
    public final android.widget.Space titleBarContentSpace;
    @NonNull
    public final android.widget.Space topSpace;
    @NonNull
    public final TextView tvRight;
    @NonNull
    public final TextView tvTitle;

    /**
     * The subclass passes the first root of the layout as _root, while each view reference arrives
     * already resolved from the mapped slots.
     */
    public AccountsdkNewTopLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton ivLeftBtn
        , android.widget.ImageButton ivRightBtn
        , android.widget.Space titleBarContentSpace
        , android.widget.Space topSpace
        , TextView tvRight
        , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLeftBtn = ivLeftBtn;
        this.ivRightBtn = ivRightBtn;
        this.titleBarContentSpace = titleBarContentSpace;
        this.topSpace = topSpace;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }
    @NonNull
    public static AccountsdkNewTopLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AccountsdkNewTopLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AccountsdkNewTopLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (AccountsdkNewTopLayoutBinding) ViewDataBinding.bind(component, view, R.layout.accountsdk_new_top_layout);
    }
    @NonNull
    @Deprecated
    public static AccountsdkNewTopLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates by layout id and returns the binding typed by the generic
        // argument.
        return ViewDataBinding.<AccountsdkNewTopLayoutBinding>inflateInternal(inflater, R.layout.accountsdk_new_top_layout, root, attachToRoot, component);
    }
    @NonNull
    public static AccountsdkNewTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AccountsdkNewTopLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<AccountsdkNewTopLayoutBinding>inflateInternal(inflater, R.layout.accountsdk_new_top_layout, null, false, component);
    }
}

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
 * Holds the views of account_view_verify_code: the verification-code input.
 */
public abstract class AccountViewVerifyCodeBinding extends ViewDataBinding {
    @NonNull
    public final com.renvozo.library.account.widget.AccountVerifyCodeView accountVerifyCodeView;

    protected AccountViewVerifyCodeBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.renvozo.library.account.widget.AccountVerifyCodeView accountVerifyCodeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountVerifyCodeView = accountVerifyCodeView;
    }

    @NonNull
    public static AccountViewVerifyCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<AccountViewVerifyCodeBinding>inflateInternal(inflater, R.layout.account_view_verify_code, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AccountViewVerifyCodeBinding bind(@NonNull View view) {
        return (AccountViewVerifyCodeBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.account_view_verify_code);
    }
}

package com.renvozo.library.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.library.account.R;

/**
 * Binding of account_layout_quick_login: the views are found by id (slot 0 is the root); variables are only kept.
 */
public class AccountLayoutQuickLoginBindingImpl extends AccountLayoutQuickLoginBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_login_quick, 1);
        sViewsWithIds.put(R.id.btn_login_with_sms, 2);
    }

    /** A single-root layout: the mapper passes the one inflated view. */
    public AccountLayoutQuickLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, new View[]{root});
    }

    public AccountLayoutQuickLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }

    private AccountLayoutQuickLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        super(bindingComponent, root[0], 0
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLoginViewModel(@Nullable com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel loginViewModel) {
        this.mLoginViewModel = loginViewModel;
    }

    @Override
    public void setPlatformMarginBottom(@Nullable Float platformMarginBottom) {
        this.mPlatformMarginBottom = platformMarginBottom;
    }

    @Override
    public void setSmsLoginMarginBottom(@Nullable Float smsLoginMarginBottom) {
        this.mSmsLoginMarginBottom = smsLoginMarginBottom;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (com.renvozo.library.account.BR.loginViewModel == variableId) {
            setLoginViewModel((com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel) variable);
            return true;
        }
        if (com.renvozo.library.account.BR.platformMarginBottom == variableId) {
            setPlatformMarginBottom((Float) variable);
            return true;
        }
        if (com.renvozo.library.account.BR.smsLoginMarginBottom == variableId) {
            setSmsLoginMarginBottom((Float) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
    }
}

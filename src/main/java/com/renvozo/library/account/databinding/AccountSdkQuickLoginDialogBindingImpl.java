package com.renvozo.library.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.library.account.R;

/**
 * Binding of account_sdk_quick_login_dialog: the views are found by id (slot 0 is the root); variables are only kept.
 */
public class AccountSdkQuickLoginDialogBindingImpl extends AccountSdkQuickLoginDialogBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.cly_quick_login, 2);
    }

    /** A single-root layout: the mapper passes the one inflated view. */
    public AccountSdkQuickLoginDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, new View[]{root});
    }

    public AccountSdkQuickLoginDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }

    private AccountSdkQuickLoginDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        super(bindingComponent, root[0], 0
            , (com.renvozo.library.account.widget.AccountHalfScreenTitleView) bindings[1]
            , new AccountLayoutQuickLoginBindingImpl(bindingComponent, new View[]{(View) bindings[2]})
            );
        setContainedBinding(this.clyQuickLogin);
        setRootTag(root);
        invalidateAll();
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

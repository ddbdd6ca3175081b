/*
 * Binds the email-registration layout, which has no included layouts and no bindable variables.
 * Ten slots are resolved from the root in a single mapBindings pass, and the typed views are
 * handed to the parent. The dirty-flag word only records that a rebind is pending, and
 * executeBindings just clears it because there is nothing to write to the views.
 */
package com.renvozo.library.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;

public class AccountsdkRegisterEmailActivityBindingImpl extends AccountsdkRegisterEmailActivityBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No includes, so mapBindings resolves only the root and the id-registered views.
        sIncludes = null;
        // Ids map to slots 1 to 9. Slot 0 is the root, which makes ten slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.accountsdk_login_top_bar, 1);
        sViewsWithIds.put(R.id.et_register_email, 2);
        sViewsWithIds.put(R.id.cly_password, 3);
        sViewsWithIds.put(R.id.et_register_email_password, 4);
        sViewsWithIds.put(R.id.iv_register_email_password, 5);
        sViewsWithIds.put(R.id.btn_register_email, 6);
        sViewsWithIds.put(R.id.btn_login, 7);
        sViewsWithIds.put(R.id.fragment_email_subscribe_content, 8);
        sViewsWithIds.put(R.id.fragment_agree_rule_content, 9);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AccountsdkRegisterEmailActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AccountsdkRegisterEmailActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local fields are observed. The casts follow the slot table, so
        // bindings[7] is the login text view.
        super(bindingComponent, root, 0
            , (com.renvozo.library.account.widget.AccountSdkNewTopBar) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.renvozo.library.account.widget.AccountSdkClearEditText) bindings[2]
            , (com.renvozo.library.account.widget.AccountSdkClearEditText) bindings[4]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.CheckBox) bindings[5]
            );
        // The root is kept privately and its tag is cleared after mapping.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag 0x1, overwriting any earlier bits, and schedules a rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, every change notification returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set, and the constructor's invalidateAll call then narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

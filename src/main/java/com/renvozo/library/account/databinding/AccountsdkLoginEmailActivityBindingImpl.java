/*
 * Fills the email login activity binding from one inflated root view. mapBindings fills a
 * sixteen-slot array using the static id table, which sends fifteen view ids to slots 1 to 15.
 * Slot 0 is the root, which the base class exposes as clLoginBg, so no private root field is
 * needed. The private constructor casts each slot and passes it in the base constructor's
 * parameter order. No variables are bound, so the dirty flag only records whether the rebind
 * requested by the constructor is pending.
 */
package com.renvozo.library.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;

public class AccountsdkLoginEmailActivityBindingImpl extends AccountsdkLoginEmailActivityBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number must match the bindings index cast in the private constructor, or a
        // view lands in the wrong field or fails its cast.
        sViewsWithIds.put(R.id.bg_media_view, 1);
        sViewsWithIds.put(R.id.accountsdk_login_top_bar, 2);
        sViewsWithIds.put(R.id.account_slogan_view, 3);
        sViewsWithIds.put(R.id.cl_bottom_content, 4);
        sViewsWithIds.put(R.id.et_login_email, 5);
        sViewsWithIds.put(R.id.et_login_email_password, 6);
        sViewsWithIds.put(R.id.iv_login_email_password, 7);
        sViewsWithIds.put(R.id.btn_login_email, 8);
        sViewsWithIds.put(R.id.btn_register, 9);
        sViewsWithIds.put(R.id.center_line, 10);
        sViewsWithIds.put(R.id.btn_forget, 11);
        sViewsWithIds.put(R.id.fly_platform_login, 12);
        sViewsWithIds.put(R.id.fragment_email_subscribe_content, 13);
        sViewsWithIds.put(R.id.fragment_agree_rule_content, 14);
        // Slot 15 is the highest, so the array needs 16 entries.
        sViewsWithIds.put(R.id.v_bottom_mask, 15);
    }

    public AccountsdkLoginEmailActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 16 is the root slot plus the fifteen id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private AccountsdkLoginEmailActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base parameters, not the slots: the forget button is slot 11
        // but the fourth argument, and the root in slot 0 is the ninth.
        super(bindingComponent, root, 0
            , (com.renvozo.library.account.widget.AccountSloganView) bindings[3]
            , (com.renvozo.library.account.widget.AccountSdkNewTopBar) bindings[2]
            , (com.renvozo.library.account.widget.AccountMediaBackgroundView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.renvozo.library.account.widget.AccountSdkClearEditText) bindings[5]
            , (com.renvozo.library.account.widget.AccountSdkClearEditText) bindings[6]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.CheckBox) bindings[7]
            , (android.view.View) bindings[15]
            );
        // The root is reached through the base field here; its tag is cleared once mapBindings is
        // done with it.
        this.clLoginBg.setTag(null);
        setRootTag(root);
        // Requests the first executeBindings, which only resets the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Accepts any variable and stores nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Binds the phone login screen's views to the typed fields of its abstract binding. A static table
 * gives each view id a slot, mapBindings fills a 16-slot array from the root, and the private
 * constructor casts each slot into the superclass fields. No variables or observed fields are
 * bound, so the single dirty bit is only set by invalidateAll and cleared by executeBindings,
 * which updates no view.
 */
package com.renvozo.library.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.library.account.R;

public class AccountsdkLoginPhoneActivityBindingImpl extends AccountsdkLoginPhoneActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots start at 1 because slot 0 holds the root, and each number must match a cast in the
        // private constructor: bg_media_view maps to 1, so bindings[1] becomes the media
        // background view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bg_media_view, 1);
        sViewsWithIds.put(R.id.accountsdk_login_top_bar, 2);
        sViewsWithIds.put(R.id.account_slogan_view, 3);
        sViewsWithIds.put(R.id.cl_bottom_content, 4);
        sViewsWithIds.put(R.id.cly_content, 5);
        sViewsWithIds.put(R.id.ail_phone_num, 6);
        sViewsWithIds.put(R.id.tv_login_phone_areacode, 7);
        sViewsWithIds.put(R.id.et_login_phone_num, 8);
        sViewsWithIds.put(R.id.et_login_phone_password, 9);
        sViewsWithIds.put(R.id.iv_login_Phone_password, 10);
        sViewsWithIds.put(R.id.btn_login, 11);
        sViewsWithIds.put(R.id.fly_platform_login, 12);
        sViewsWithIds.put(R.id.fragment_email_subscribe_content, 13);
        sViewsWithIds.put(R.id.fragment_agree_rule_content, 14);
        sViewsWithIds.put(R.id.v_bottom_mask, 15);
    }

    public AccountsdkLoginPhoneActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array size, the root at 0 plus the fifteen mapped views at 1 to 15; a smaller
        // count would leave the higher slots out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private AccountsdkLoginPhoneActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed local fields. Arguments follow the superclass parameter order,
        // not slot order, so bindings[0], the root, arrives as clLoginBg.
        super(bindingComponent, root, 0
            , (com.renvozo.library.account.widget.AccountSloganView) bindings[3]
            , (com.renvozo.library.account.widget.AccountSdkNewTopBar) bindings[2]
            , (com.renvozo.library.account.widget.AccountInputLayout) bindings[6]
            , (com.renvozo.library.account.widget.AccountMediaBackgroundView) bindings[1]
            , (android.widget.Button) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.renvozo.library.account.widget.AccountSdkClearEditText) bindings[8]
            , (com.renvozo.library.account.widget.AccountSdkClearEditText) bindings[9]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[15]
            );
        // The root's layout tag is cleared so that setRootTag can attach this binding to it.
        this.clLoginBg.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the first scheduled rebind sees a complete
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag here and marks the whole layout for the next pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending, read under the same lock the writers use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flag; with no expressions there is nothing to push to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

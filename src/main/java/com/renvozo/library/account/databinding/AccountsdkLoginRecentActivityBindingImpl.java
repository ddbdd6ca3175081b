/*
 * Resolves the recent login layout's views into the fields of its abstract binding. A static table
 * gives fourteen view ids slots 1 to 14, mapBindings fills a 15-slot array from the root, and the
 * private constructor casts each slot to its field, keeping the root from slot 0 as mboundView0.
 * With no variables or observed fields, one dirty bit is set by invalidateAll, reported by
 * hasPendingBindings and cleared by executeBindings, which changes no view.
 */
package com.renvozo.library.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.library.account.R;

public class AccountsdkLoginRecentActivityBindingImpl extends AccountsdkLoginRecentActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each number is a slot index read back in the constructor: tv_title maps to 3, so
        // bindings[3] becomes the AutoSizeTextView tvTitle.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bg_media_view, 1);
        sViewsWithIds.put(R.id.accountsdk_login_top_bar, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_sub_title, 4);
        sViewsWithIds.put(R.id.cl_bottom_content, 5);
        sViewsWithIds.put(R.id.cly_content, 6);
        sViewsWithIds.put(R.id.recycler_view, 7);
        sViewsWithIds.put(R.id.recent_mask, 8);
        sViewsWithIds.put(R.id.fragment_agree_rule_content, 9);
        sViewsWithIds.put(R.id.cly_bottom, 10);
        sViewsWithIds.put(R.id.tv_clear_history, 11);
        sViewsWithIds.put(R.id.center_line, 12);
        sViewsWithIds.put(R.id.tv_login_other, 13);
        sViewsWithIds.put(R.id.v_bottom_mask, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AccountsdkLoginRecentActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the root at slot 0 plus the fourteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private AccountsdkLoginRecentActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields. Arguments follow superclass parameter order, not slot
        // order: centerLine is the third argument yet comes from bindings[12].
        super(bindingComponent, root, 0
            , (com.renvozo.library.account.widget.AccountSdkNewTopBar) bindings[2]
            , (com.renvozo.library.account.widget.AccountMediaBackgroundView) bindings[1]
            , (android.view.View) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[9]
            , (android.view.View) bindings[8]
            , (com.renvozo.library.account.widget.AccountMaxHeightRecyclerView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (com.renvozo.library.account.widget.AutoSizeTextView) bindings[3]
            , (android.view.View) bindings[14]
            );
        // The root is kept only in this private field because the superclass has no field for it;
        // its tag is cleared so setRootTag can attach this binding.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit stands for the whole layout, so assigning it replaces any other
                // state.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a pass is still due, read under the writers' lock.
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
            // Only clears the flag; there are no expressions to apply to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

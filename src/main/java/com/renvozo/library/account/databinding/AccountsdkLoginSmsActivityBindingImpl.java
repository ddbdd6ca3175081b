/*
 * Concrete binding for the SMS login activity. It walks the inflated tree once, pulls out the root
 * and seven views that have ids, and passes them into the parent's final fields. The layout has no
 * variables or observed fields. The dirty-flag methods therefore only track whether a rebind is
 * pending, and executeBindings sets no view values.
 */
package com.renvozo.library.account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AccountMediaBackgroundView;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;
import com.renvozo.library.account.widget.AccountSloganView;

public class AccountsdkLoginSmsActivityBindingImpl extends AccountsdkLoginSmsActivityBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * bg_media_view takes slot 1 and v_bottom_mask takes slot 7. The root fills slot 0, which is
     * why eight slots are requested below.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bg_media_view, 1);
        sViewsWithIds.put(R.id.accountsdk_login_top_bar, 2);
        sViewsWithIds.put(R.id.account_slogan_view, 3);
        sViewsWithIds.put(R.id.cl_bottom_content, 4);
        sViewsWithIds.put(R.id.space, 5);
        sViewsWithIds.put(R.id.fragment_content, 6);
        sViewsWithIds.put(R.id.v_bottom_mask, 7);
    }

    public AccountsdkLoginSmsActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AccountsdkLoginSmsActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's field order, not slot order. Slot 3 goes first as the
        // slogan view, and the root in slot 0 goes fifth, where it becomes clLoginBg.
        super(bindingComponent, root, 0
            , (AccountSloganView) bindings[3]
            , (AccountSdkNewTopBar) bindings[2]
            , (AccountMediaBackgroundView) bindings[1]
            , (ConstraintLayout) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[6]
            , (Space) bindings[5]
            , (View) bindings[7]
            );
        // clLoginBg is the root here, so its tag is cleared before setRootTag attaches this
        // binding.
        this.clLoginBg.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x1 and requests a rebind.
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
            // Any nonzero bit counts as pending. Only executeBindings resets the value to zero.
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
        // With no observed fields, a field change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Fills the verify-code screen holder. The constructor uses mapBindings to collect seventeen
 * identified views plus the root into an eighteen-slot array. It casts each slot to its widget
 * type and passes them up in the base constructor's order. After tagging the root it calls
 * invalidateAll, so a rebind is requested once. The layout declares no variables and observes no
 * fields, so executeBindings only has a dirty flag to clear.
 */
package com.renvozo.library.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;

public class AccountsdkLoginEmailVerifyCodeActivityBindingImpl extends AccountsdkLoginEmailVerifyCodeActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 17 are assigned in the order listed; slot 0 is reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bg_media_view, 1);
        sViewsWithIds.put(R.id.accountsdk_login_top_bar, 2);
        sViewsWithIds.put(R.id.tv_subtitle, 3);
        sViewsWithIds.put(R.id.tv_content, 4);
        sViewsWithIds.put(R.id.v_bottom_mask, 5);
        sViewsWithIds.put(R.id.cl_bottom_content, 6);
        sViewsWithIds.put(R.id.fl_bottom_state_content, 7);
        sViewsWithIds.put(R.id.lly_email, 8);
        sViewsWithIds.put(R.id.et_register_email, 9);
        sViewsWithIds.put(R.id.btn_verify_code, 10);
        sViewsWithIds.put(R.id.fly_platform_login, 11);
        sViewsWithIds.put(R.id.fragment_email_subscribe_content, 12);
        sViewsWithIds.put(R.id.fragment_agree_rule_content, 13);
        sViewsWithIds.put(R.id.lly_verify, 14);
        sViewsWithIds.put(R.id.et_login_verify_code, 15);
        sViewsWithIds.put(R.id.btn_login_email, 16);
        sViewsWithIds.put(R.id.btn_resend, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AccountsdkLoginEmailVerifyCodeActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the root at slot 0 plus the 17 ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private AccountsdkLoginEmailVerifyCodeActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and parameter order differ: the top bar at bindings[2] comes first and
        // bindings[1] second, matching the base class's parameter list.
        super(bindingComponent, root, 0
            , (com.renvozo.library.account.widget.AccountSdkNewTopBar) bindings[2]
            , (com.renvozo.library.account.widget.AccountMediaBackgroundView) bindings[1]
            , (android.widget.Button) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.Button) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.renvozo.library.account.widget.AccountSdkClearEditText) bindings[15]
            , (com.renvozo.library.account.widget.AccountSdkClearEditText) bindings[9]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this holder on the root view so it can be retrieved from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used because the layout has nothing else to track; any non-zero
                // value counts as pending.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it here.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids are declared, so the value is ignored and true is returned for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, clearing the flag is the whole rebind;
            // hasPendingBindings then reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

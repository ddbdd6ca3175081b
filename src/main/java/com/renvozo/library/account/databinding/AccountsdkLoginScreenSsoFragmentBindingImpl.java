/*
 * Connects the SSO login screen layout to typed view fields. The constructor finds the root and
 * eight views that have ids in one walk of the tree, hands them to the parent binding, and marks
 * the binding dirty. The layout has no variables or observed fields. A rebind therefore only
 * clears the dirty flags and sets no view values.
 */
package com.renvozo.library.account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AccountHalfScreenTitleView;

public class AccountsdkLoginScreenSsoFragmentBindingImpl extends AccountsdkLoginScreenSsoFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is taken by the
     * root, so ids start at 1. For example, btn_login_sso lands in slot 5 and is passed on as the
     * Button.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.accountsdk_topbar, 1);
        sViewsWithIds.put(R.id.iv_login_pic, 2);
        sViewsWithIds.put(R.id.tv_login_name, 3);
        sViewsWithIds.put(R.id.tv_sso_title, 4);
        sViewsWithIds.put(R.id.btn_login_sso, 5);
        sViewsWithIds.put(R.id.tv_login_switch, 6);
        sViewsWithIds.put(R.id.fragment_email_subscribe_content, 7);
        sViewsWithIds.put(R.id.fragment_agree_rule_content, 8);
    }
    private final LinearLayout mboundView0;

    public AccountsdkLoginScreenSsoFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size 9 is the eight mapped ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AccountsdkLoginScreenSsoFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero means no observable fields are tracked, so onFieldChange never has anything to
        // handle.
        super(bindingComponent, root, 0
            , (AccountHalfScreenTitleView) bindings[1]
            , (Button) bindings[5]
            , (FrameLayout) bindings[8]
            , (FrameLayout) bindings[7]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root view's tag before setRootTag attaches this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already run at this point, so this replaces the all-ones
        // starting value of mDirtyFlags with the single bit 0x1 and asks for a rebind.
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
        // No variables exist for this layout, so every id is reported as accepted and nothing is
        // stored.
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
            // Only clears the dirty bit. From here, hasPendingBindings reports false until
            // invalidateAll sets the bit again.
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds the platform-login activity layout and tracks one nested binding. A static table splits
 * the layout into ten slots, and the constructor resolves all ten from the root once, then passes
 * the typed views to the parent class. Slot 1 holds an included expandable-platform layout whose
 * binding sits in slot 2. A dirty-flag word records pending work, and invalidation, pending
 * checks, the lifecycle owner and rebinding are each passed on to the nested binding so both
 * refresh together.
 */
package com.renvozo.library.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.renvozo.library.account.BR;
import com.renvozo.library.account.R;

public class AccountsdkPlatformLoginActivityBindingImpl extends AccountsdkPlatformLoginActivityBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The array has ten slots. setIncludes(1, ...) says the view in slot 1 contains one
        // included layout, whose binding is stored in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1, 
            new String[] {"account_platform_expandable_fragment"},
            new int[] {2},
            new int[] {R.layout.account_platform_expandable_fragment});
        // Resource ids map to slots 3 to 9, so mapBindings can find these views by id. Slots 0 and
        // 1 are not listed here, and the constructor clears their tags after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bg_media_view, 3);
        sViewsWithIds.put(R.id.accountsdk_login_top_bar, 4);
        sViewsWithIds.put(R.id.account_slogan_view, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.fragment_email_subscribe_content, 7);
        sViewsWithIds.put(R.id.fragment_agree_rule_content, 8);
        sViewsWithIds.put(R.id.v_bottom_mask, 9);
    }

    public AccountsdkPlatformLoginActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AccountsdkPlatformLoginActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields. Each cast follows the slot table, so
        // bindings[5] is the slogan view registered at slot 5.
        super(bindingComponent, root, 1
            , (com.renvozo.library.account.widget.AccountSloganView) bindings[5]
            , (com.renvozo.library.account.widget.AccountSdkNewTopBar) bindings[4]
            , (com.renvozo.library.account.widget.AccountMediaBackgroundView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.renvozo.library.account.databinding.AccountPlatformExpandableFragmentBinding) bindings[2]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.view.View) bindings[9]
            );
        this.clBottomContent.setTag(null);
        this.clLoginBg.setTag(null);
        // Registers the included binding as a child, so its changes arrive at onFieldChange as
        // local field 0.
        setContainedBinding(this.clyOtherPlatform);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the word with flag 1 (0x2) instead of adding to the existing bits,
                // then invalidates the nested binding on its own before asking for a rebind.
                mDirtyFlags = 0x2L;
        }
        clyOtherPlatform.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (clyOtherPlatform.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        clyOtherPlatform.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeClyOtherPlatform((com.renvozo.library.account.databinding.AccountPlatformExpandableFragmentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeClyOtherPlatform(com.renvozo.library.account.databinding.AccountPlatformExpandableFragmentBinding ClyOtherPlatform, int fieldId) {
        // Only a whole-object change (BR._all) sets flag 0 (0x1) and returns true. A
        // single-property change returns false and leaves the flags as they are.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(clyOtherPlatform);
    }
    /**
     * Starts with all 64 bits set. The invalidateAll call in the constructor then replaces the
     * whole word with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clyOtherPlatform
        flag 1 (0x2L): null
    flag mapping end*/
}

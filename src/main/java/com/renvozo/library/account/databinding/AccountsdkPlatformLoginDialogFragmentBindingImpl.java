/*
 * Binds the platform-login dialog layout, where the root itself includes the expandable-platform
 * layout. Six slots are resolved from the inflated root in one pass: the root in slot 0, the
 * included binding in slot 1, and id-registered views in slots 2 to 5. The class keeps a
 * dirty-flag word and passes invalidation, pending checks, the lifecycle owner and rebinding on to
 * the included binding. Its only observed field is that included binding, as local field 0.
 */
package com.renvozo.library.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.renvozo.library.account.BR;
import com.renvozo.library.account.R;

public class AccountsdkPlatformLoginDialogFragmentBindingImpl extends AccountsdkPlatformLoginDialogFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // setIncludes(0, ...) attaches the include to the root in slot 0 and places its binding in
        // slot 1, out of a total of six slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"account_platform_expandable_fragment"},
            new int[] {1},
            new int[] {R.layout.account_platform_expandable_fragment});
        // Title, list and both content frames are found by resource id in slots 2 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.fragment_email_subscribe_content, 4);
        sViewsWithIds.put(R.id.fragment_agree_rule_content, 5);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AccountsdkPlatformLoginDialogFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AccountsdkPlatformLoginDialogFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.renvozo.library.account.databinding.AccountPlatformExpandableFragmentBinding) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.renvozo.library.account.widget.AccountHalfScreenTitleView) bindings[2]
            );
        setContainedBinding(this.clyOtherPlatform);
        // The root constraint layout is kept privately, not exposed as a field, and its tag is
        // cleared once mapping is done.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the whole word with flag 1 (0x2), then invalidates the included binding
                // before requesting a rebind.
                mDirtyFlags = 0x2L;
        }
        clyOtherPlatform.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true on any dirty bit here. Otherwise it asks the included binding, because that
        // binding keeps separate flags.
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
        // A BR._all change sets flag 0 (0x1) and reports a change. Any single-property id returns
        // false.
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
        // Clears every bit first. The only binding work is flushing the included binding.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(clyOtherPlatform);
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clyOtherPlatform
        flag 1 (0x2L): null
    flag mapping end*/
}

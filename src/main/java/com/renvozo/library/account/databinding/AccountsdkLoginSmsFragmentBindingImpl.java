/*
 * Concrete binding for the SMS login fragment. It maps the title view and content frame by id,
 * keeps the ScrollView root in a private field, and starts with a rebind pending. Nothing in the
 * layout is bound to data, so rebinding only clears the dirty flag.
 */
package com.renvozo.library.account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;
import com.renvozo.library.account.widget.AccountHalfScreenTitleView;

public class AccountsdkLoginSmsFragmentBindingImpl extends AccountsdkLoginSmsFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * title_view maps to slot 1 and fragment_content to slot 2. Slot 0 holds the ScrollView root,
     * which gives the size of 3 below.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.fragment_content, 2);
    }
    private final ScrollView mboundView0;

    public AccountsdkLoginSmsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AccountsdkLoginSmsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The frame in slot 2 goes first because the parent constructor lists fragmentContent
        // before titleView.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
            , (AccountHalfScreenTitleView) bindings[1]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the root's tag before setRootTag links the root to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        boolean variableSet = true;
        // No variable ids exist for this layout, so the value is ignored and true is returned for
        // any id.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 0x1 straight away.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

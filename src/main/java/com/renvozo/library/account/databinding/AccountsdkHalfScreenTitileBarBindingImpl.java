/*
 * Connects a half-screen title bar layout, which arrives as an array of root views, to the typed
 * view fields of its base binding class. The constructor fills a five-slot view array through
 * mapBindings and the static id table, then hands the slots to the base class. No variables or
 * observed fields are bound, so the dirty flag only records whether a rebind is pending.
 */
package com.renvozo.library.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.R;

public class AccountsdkHalfScreenTitileBarBindingImpl extends AccountsdkHalfScreenTitileBarBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 4 are found by resource id; slots 0 and 1 are the two views whose tags the
        // constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_left, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.iv_right, 4);
    }

    public AccountsdkHalfScreenTitileBarBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
        // 5 is the slot count, covering indexes 0 to 4 read by the private constructor.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
    }
    private AccountsdkHalfScreenTitileBarBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched; roots[0] becomes the
        // binding's root view.
        super(bindingComponent, roots[0], 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (com.renvozo.library.account.widget.AutoSizeTextView) bindings[3]
            );
        // Clears the tags mapBindings relied on, leaving the tag property free for other code.
        this.clyToolBar.setTag(null);
        this.subtitleView.setTag(null);
        // Records this binding on the roots so a later bind on the same views can find it.
        setRootTag(roots);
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
            // True before the first executeBindings, since the field starts as all ones and the
            // constructor then sets bit 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts any id and value and stores nothing, because this class holds no variables.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing to push to the views, the pass only clears the flags, so
            // hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

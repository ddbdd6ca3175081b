/*
 * Connects the quick login layout to its view model and to an included layout binding held in
 * clyQuickLogin. Three dirty bits track a change in the included binding, a new view model and a
 * full refresh; setters and invalidateAll set them under a lock, and executeBindings takes and
 * clears them, then pushes the view model and two dimension resources into the included binding
 * before running its bindings. hasPendingBindings, invalidateAll and setLifecycleOwner also
 * forward to the included binding so both stay in step.
 */
package com.renvozo.library.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.library.account.BR;
import com.renvozo.library.account.R;

public class AccountsdkLoginQuickActivityBindingImpl extends AccountsdkLoginQuickActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Size 8 matches the slot count; slot 1, the bottom content layout, holds one include
        // whose root lands in slot 2, which mapBindings fills with that layout's own binding
        // object.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"account_layout_quick_login"},
            new int[] {2},
            new int[] { com.renvozo.library.account.R.layout.account_layout_quick_login});
        sViewsWithIds = new android.util.SparseIntArray();
        // These five views take slots 3 to 7, after the root at 0 and the include pair at 1 and 2.
        sViewsWithIds.put(R.id.bg_media_view, 3);
        sViewsWithIds.put(R.id.accountsdk_login_top_bar, 4);
        sViewsWithIds.put(R.id.account_slogan_view, 5);
        sViewsWithIds.put(R.id.space, 6);
        sViewsWithIds.put(R.id.v_bottom_mask, 7);
    }

    public AccountsdkLoginQuickActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AccountsdkLoginQuickActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is one observed local field, id 0, which is the included binding handled in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (com.renvozo.library.account.widget.AccountSloganView) bindings[5]
            , (com.renvozo.library.account.widget.AccountSdkNewTopBar) bindings[4]
            , (com.renvozo.library.account.widget.AccountMediaBackgroundView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.renvozo.library.account.databinding.AccountLayoutQuickLoginBinding) bindings[2]
            , (android.widget.Space) bindings[6]
            , (android.view.View) bindings[7]
            );
        this.clBottomContent.setTag(null);
        this.clLoginBg.setTag(null);
        // Makes this binding the container of the included one, so the two rebind together.
        setContainedBinding(this.clyQuickLogin);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x4 is enough: executeBindings tests 0x6 for the view model and 0x4
                // for the margins, so a full refresh runs both.
                mDirtyFlags = 0x4L;
        }
        clyQuickLogin.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included layout counts too; it is checked outside this lock since
        // that binding keeps its own.
        if (clyQuickLogin.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the loginViewModel id is accepted; any other id returns false and nothing is
        // stored.
        if (BR.loginViewModel == variableId) {
            setLoginViewModel((com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner so observation in both follows one lifecycle.
        this.clyQuickLogin.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is clyQuickLogin; any other id is not observed and returns false.
                return onChangeClyQuickLogin((com.renvozo.library.account.databinding.AccountLayoutQuickLoginBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeClyQuickLogin(com.renvozo.library.account.databinding.AccountLayoutQuickLoginBinding ClyQuickLogin, int fieldId) {
        // Only a whole-binding change, BR._all, sets bit 0x1 and returns true to ask for a rebind;
        // specific property ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLoginViewModel(@Nullable  com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel LoginViewModel) {
        // The field is written before the bit is set so the next pass reads the new value;
        // listeners are then notified and a rebind is scheduled.
        this.mLoginViewModel = LoginViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.loginViewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and reset in one locked step, so a change arriving mid-pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renvozo.library.account.activity.viewmodel.AccountQuickLoginViewModel loginViewModel = mLoginViewModel;

        // 0x6 covers a new view model (0x2) and a full refresh (0x4). Flags of 0x2 pass this test
        // but not the one below, so only the model is pushed; bit 0x1 alone triggers neither.
        if ((dirtyFlags & 0x6L) != 0) {
                clyQuickLogin.setLoginViewModel(loginViewModel);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // margins come from this binding's own root resources
            clyQuickLogin.setPlatformMarginBottom(getRoot().getResources().getDimension(R.dimen.account_quick_login_platform_margin_bottom));
            // getDimension yields float pixel values, resolved on every full refresh.
            clyQuickLogin.setSmsLoginMarginBottom(getRoot().getResources().getDimension(R.dimen.account_quick_login_sms_login_margin_bottom));
        }
        // Runs after the setters above so the included layout binds with the values just handed to
        // it.
        executeBindingsOn(clyQuickLogin);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clyQuickLogin
        flag 1 (0x2L): loginViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Binds four inputs to a phone code verification layout: area code, phone number, scene type and a
 * login flag. Each setter stores its value, sets one dirty bit and asks for a rebind.
 * executeBindings takes and clears those bits under the lock, then recomputes only the groups
 * whose inputs changed: the phone text, the phone line's visibility and top margin, the root's
 * vertical bias and the code view's top margin. It pushes each result to its view. All reads and
 * writes of mDirtyFlags in these methods happen under synchronized(this).
 */
package com.renvozo.library.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.BR;
import com.renvozo.library.account.R;

public class AccountsdkLoginSmsVerifyFragmentBindingImpl extends AccountsdkLoginSmsVerifyFragmentBinding {

    /**
     * Without included layouts, mapBindings fills the slots only from layout tags and from
     * sViewsWithIds.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with no binding expression are found by id and placed in slots 3 to 5; slots 0 to
        // 2 are filled through their layout tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_error_hint, 3);
        sViewsWithIds.put(R.id.tv_remain_time, 4);
        sViewsWithIds.put(R.id.tv_login_voice_code, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AccountsdkLoginSmsVerifyFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has six slots: 0 is the root, 1 is tvPhone, 2 is accountVerifyCodeView and 3
        // to 5 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AccountsdkLoginSmsVerifyFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 0 means no observable fields are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.renvozo.library.account.widget.AccountVerifyCodeView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // Only the views found through tags have their tag cleared; the views found by id keep
        // whatever tag they had.
        this.accountVerifyCodeView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvPhone.setTag(null);
        setRootTag(root);
        // This replaces the all-ones starting mask with the single 0x10 bit and schedules the
        // first pass, so every view group is bound once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 appears in every mask that executeBindings tests (0x13, 0x14, 0x18 and
                // 0x1c), so this one bit forces every group to be recomputed.
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids this layout does not declare return false so the caller can tell the value was
        // ignored. A value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (BR.areaCode == variableId) {
            setAreaCode((String) variable);
        }
        else if (BR.phoneNumber == variableId) {
            setPhoneNumber((String) variable);
        }
        else if (BR.sceneType == variableId) {
            setSceneType((com.renvozo.library.account.common.enums.SceneType) variable);
        }
        else if (BR.login == variableId) {
            // setLogin takes a primitive, so a null Boolean throws NullPointerException when it is
            // unboxed; login must be non-null.
            setLogin((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAreaCode(@Nullable String AreaCode) {
        // Several setter calls made before the pending pass runs are merged into one
        // executeBindings, which reads the latest field values.
        this.mAreaCode = AreaCode;
        synchronized(this) {
            // Bit 0x1 is tested only by mask 0x13, so a new area code refreshes the phone text and
            // nothing else.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.areaCode);
        super.requestRebind();
    }
    @Override
    public void setPhoneNumber(@Nullable String PhoneNumber) {
        this.mPhoneNumber = PhoneNumber;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.phoneNumber);
        super.requestRebind();
    }
    @Override
    public void setSceneType(@Nullable com.renvozo.library.account.common.enums.SceneType SceneType) {
        this.mSceneType = SceneType;
        synchronized(this) {
            // Bit 0x4 is in masks 0x14 and 0x1c. A new scene type therefore refreshes the phone
            // margin, the root bias and the code view margin, but not the text.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.sceneType);
        super.requestRebind();
    }
    @Override
    public void setLogin(boolean Login) {
        this.mLogin = Login;
        synchronized(this) {
            // Bit 0x8 is in masks 0x18 and 0x1c, so it drives the phone visibility and also the
            // bias and margin that combine login with the scene type.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.login);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are read and zeroed in one locked step. A setter that runs during this pass
        // sets fresh bits and causes another pass, so no change is lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value below comes from these locals, so one pass uses one consistent set of inputs
        // even if a setter runs meanwhile.
        java.lang.String areaCode = mAreaCode;
        java.lang.String phoneNumber = mPhoneNumber;
        com.renvozo.library.account.common.enums.SceneType sceneType = mSceneType;
        boolean login = mLogin;
        // sceneType == com.renvozo.library.account.common.enums.SceneType.FULL_SCREEN
        boolean sceneTypeFullScreen = false;
        // sceneType == com.renvozo.library.account.common.enums.SceneType.HALF_SCREEN
        boolean sceneTypeHalfScreen = false;
        boolean notLogin = false;
        boolean sceneTypeHalfScreenOrNotLogin = false;
        java.lang.String tvPhoneAreaCodePhoneNumber = null;
        float tvPhoneMarginTop = 0;
        float fullScreenVerticalBias = 0;
        float mboundView0VerticalBias = 0;
        float accountVerifyCodeViewMarginTop = 0;

        if ((dirtyFlags & 0x13L) != 0) {
                tvPhoneAreaCodePhoneNumber = tvPhone.getResources().getString(R.string.accoun_verification_code_sent_via_sms, areaCode, phoneNumber);
        }
        // This block runs when only login changes too, because the bias and the code view margin
        // depend on both inputs. If sceneType is null, both comparisons are false.
        if ((dirtyFlags & 0x1cL) != 0) {
                sceneTypeFullScreen = (sceneType) == (com.renvozo.library.account.common.enums.SceneType.FULL_SCREEN);
                sceneTypeHalfScreen = (sceneType) == (com.renvozo.library.account.common.enums.SceneType.HALF_SCREEN);
            // Bits above 0x10 exist only in the local copy. They record which branch each
            // condition takes and are never written back to mDirtyFlags.
            if((dirtyFlags & 0x1cL) != 0) {
                if(sceneTypeFullScreen) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x14L) != 0) {
                if(sceneTypeHalfScreen) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x1cL) != 0) {
                if(sceneTypeHalfScreen) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
                // sceneType == HALF_SCREEN ? @dimen/account_sdk_16_dp : 0
                if ((dirtyFlags & 0x14L) != 0 && sceneTypeHalfScreen) {
                    tvPhoneMarginTop = tvPhone.getResources().getDimension(R.dimen.account_sdk_16_dp);
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            if((dirtyFlags & 0x18L) != 0) {
                if(login) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x100L) != 0) {
                if(login) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        // This block runs only when the scene is FULL_SCREEN (0x100) or is not HALF_SCREEN
        // (0x8000). For HALF_SCREEN both values keep their defaults, and the next block does not
        // read them in that case.
        if ((dirtyFlags & 0x8100L) != 0) {
            if((dirtyFlags & 0x18L) != 0) {
                if(login) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x100L) != 0) {
                if(login) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                if ((dirtyFlags & 0x100L) != 0) {
                    // login ? 0.3f : 0.4f
                    fullScreenVerticalBias = login ? 0.3f : 0.4f;
                }
                if ((dirtyFlags & 0x8000L) != 0) {
                    // notLogin is needed only when the scene is not HALF_SCREEN, because the ||
                    // below stops at sceneTypeHalfScreen otherwise.
                    notLogin = !login;
                }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
                // sceneType == FULL_SCREEN ? (login ? 0.3f : 0.4f) : 0.5f
                mboundView0VerticalBias = sceneTypeFullScreen ? fullScreenVerticalBias : 0.5f;
                sceneTypeHalfScreenOrNotLogin = sceneTypeHalfScreen || notLogin;
            if((dirtyFlags & 0x1cL) != 0) {
                if(sceneTypeHalfScreenOrNotLogin) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // sceneType == HALF_SCREEN || !login ? @dimen/account_sdk_32_dp : @dimen/account_sdk_60_dp
                accountVerifyCodeViewMarginTop = accountVerifyCodeView.getResources().getDimension(sceneTypeHalfScreenOrNotLogin ? R.dimen.account_sdk_32_dp : R.dimen.account_sdk_60_dp);
        }
        // Each adapter call runs only when its group's bits were dirty, so views whose inputs did
        // not change are left alone.
        if ((dirtyFlags & 0x1cL) != 0) {
            com.renvozo.library.account.util.AccountBindingAdapter.setMarginTop(this.accountVerifyCodeView, accountVerifyCodeViewMarginTop);
            com.renvozo.library.account.util.AccountBindingAdapter.setLayoutConstraintVerticalBias(this.mboundView0, mboundView0VerticalBias);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPhone, tvPhoneAreaCodePhoneNumber);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // GONE takes the phone line out of the layout entirely whenever login is false.
            this.tvPhone.setVisibility(login ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            com.renvozo.library.account.util.AccountBindingAdapter.setMarginTop(this.tvPhone, tvPhoneMarginTop);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): areaCode
        flag 1 (0x2L): phoneNumber
        flag 2 (0x4L): sceneType
        flag 3 (0x8L): login
        flag 4 (0x10L): null
        flag 5 (0x20L): login false
        flag 6 (0x40L): login true
        flag 7 (0x80L): sceneType != FULL_SCREEN
        flag 8 (0x100L): sceneType == FULL_SCREEN
        flag 9 (0x200L): verify code view margin @dimen/account_sdk_60_dp
        flag 10 (0x400L): verify code view margin @dimen/account_sdk_32_dp
        flag 11 (0x800L): full screen bias 0.4f
        flag 12 (0x1000L): full screen bias 0.3f
        flag 13 (0x2000L): sceneType != HALF_SCREEN (phone margin 0)
        flag 14 (0x4000L): sceneType == HALF_SCREEN (phone margin @dimen/account_sdk_16_dp)
        flag 15 (0x8000L): sceneType != HALF_SCREEN
        flag 16 (0x10000L): sceneType == HALF_SCREEN
    flag mapping end*/
}

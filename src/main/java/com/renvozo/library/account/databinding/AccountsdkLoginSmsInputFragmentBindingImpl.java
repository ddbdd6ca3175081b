/*
 * Binds five variables of the SMS login input screen (region flag, scene type, password-login
 * switch, login mode and third-party switch) to the visibility, bottom margins and bottom
 * constraints of six views taken from the mapped layout. Each setter stores its value, sets one
 * bit in mDirtyFlags and requests a rebind. executeBindings later copies and clears those bits
 * under the same lock and updates only the views whose inputs changed. invalidateAll sets a bit
 * that every mask in executeBindings includes, so the first pass after construction writes all
 * outputs. Margin and constraint writes go through AccountBindingAdapter.
 */
package com.renvozo.library.account.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.BR;
import com.renvozo.library.account.R;
import com.renvozo.library.account.util.AccountBindingAdapter;

public class AccountsdkLoginSmsInputFragmentBindingImpl extends AccountsdkLoginSmsInputFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views that have ids but no binding expressions get fixed slots 7 to 14 in the bindings
        // array. Slots 0 to 6 are filled from the layout's binding tags, which the constructor
        // then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_login_phone, 7);
        sViewsWithIds.put(R.id.tv_login_areacode, 8);
        sViewsWithIds.put(R.id.btn_login_get_sms, 9);
        sViewsWithIds.put(R.id.btn_skip_bind, 10);
        sViewsWithIds.put(R.id.btn_login_by_password, 11);
        sViewsWithIds.put(R.id.tv_phone_unavailable1, 12);
        sViewsWithIds.put(R.id.iv_arrow, 13);
        sViewsWithIds.put(R.id.tv_phone_unavailable, 14);
    }

    /**
     * Bit 0x1 is china, 0x2 sceneType, 0x4 passwordLoginEnable, 0x8 login, 0x10
     * showThirdPartyLogin and 0x20 full invalidation. The field starts at -1 so every bit is set
     * until the first executeBindings clears it. Every access is guarded by synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public AccountsdkLoginSmsInputFragmentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the slot array, one entry for each index 0 to 14 used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));

    }

    private AccountsdkLoginSmsInputFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields, which is why onFieldChange has nothing to
        // handle. Each cast assumes the layout puts a view of that type at that slot.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[11]
                , (android.widget.Button) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (com.renvozo.library.account.widget.AccountSdkClearEditText) bindings[7]
                , (android.widget.FrameLayout) bindings[4]
                , (android.widget.FrameLayout) bindings[6]
                , (android.widget.FrameLayout) bindings[5]
                , (android.widget.ImageView) bindings[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[12]
        );
        // Clearing the tags used during mapping leaves these views without binding tags.
        // setRootTag then ties the root to this binding, and invalidateAll schedules the first
        // full pass.
        this.flyPlatformLogin.setTag(null);
        this.fragmentAgreeRuleContent.setTag(null);
        this.fragmentEmailSubscribeContent.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.rlyPasswordLogin.setTag(null);
        this.tvLoginByPassword.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every mask tested in executeBindings (0x2d, 0x22, 0x3e, 0x30 and the
            // rest), so this one bit reruns every calculation and every view write.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because none of the variables is observable, so there are no field
        // listeners to react to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // An unknown id returns false so the caller can tell that the variable does not belong to
        // this layout. The boolean casts unbox, so a null for china, passwordLoginEnable, login or
        // showThirdPartyLogin throws NullPointerException, and a value of the wrong type throws
        // ClassCastException.
        boolean variableSet = true;
        if (BR.china == variableId) {
            setChina((boolean) variable);
        } else if (BR.sceneType == variableId) {
            setSceneType((com.renvozo.library.account.common.enums.SceneType) variable);
        } else if (BR.passwordLoginEnable == variableId) {
            setPasswordLoginEnable((boolean) variable);
        } else if (BR.login == variableId) {
            setLogin((boolean) variable);
        } else if (BR.showThirdPartyLogin == variableId) {
            setShowThirdPartyLogin((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setChina(boolean China) {
        // The field is written before the bit is set, and executeBindings reads the fields only
        // after it has taken and cleared the bits. A value written during a pass is therefore
        // picked up by the rebind requested here. The other setters follow the same pattern, each
        // with its own bit.
        this.mChina = China;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.china);
        super.requestRebind();
    }

    @Override
    public void setSceneType(com.renvozo.library.account.common.enums.SceneType SceneType) {
        this.mSceneType = SceneType;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.sceneType);
        super.requestRebind();
    }

    @Override
    public void setPasswordLoginEnable(boolean passwordLoginEnable) {
        this.mPasswordLoginEnable = passwordLoginEnable;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.passwordLoginEnable);
        super.requestRebind();
    }

    @Override
    public void setLogin(boolean Login) {
        this.mLogin = Login;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.login);
        super.requestRebind();
    }

    @Override
    public void setShowThirdPartyLogin(boolean ShowThirdPartyLogin) {
        this.mShowThirdPartyLogin = ShowThirdPartyLogin;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.showThirdPartyLogin);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // The bits are copied and cleared under one lock, so a setter that runs during this pass
        // sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        boolean China = mChina;
        com.renvozo.library.account.common.enums.SceneType SceneType = mSceneType;
        boolean passwordLoginEnable = mPasswordLoginEnable;
        boolean Login = mLogin;
        boolean ShowThirdPartyLogin = mShowThirdPartyLogin;

        // read !China
        boolean notChina;
        // 0x2d covers china, passwordLoginEnable, login and full invalidation, which are the
        // inputs of the two password-entry visibilities. The large constants ORed into the local
        // copy only record which branch was taken. Some of them are tested later, such as 0x4000
        // and 0x1000000000, which both mean login was false.
        if ((dirtyFlags & 0x2dL) != 0L) {
            if ((dirtyFlags & 0x2dL) != 0L) {
                dirtyFlags |= China ? 8589934592L : 4294967296L;
            }
            notChina = !China;
            if ((dirtyFlags & 0x2dL) != 0L) {
                dirtyFlags |= notChina ? 549755813888L : 274877906944L;
            }
        } else {
            notChina = false;
        }

        // read sceneType == SceneType.HALF_SCREEN
        boolean notHalfScreen = true;
        float mboundView1MarginBottom = 0.0F;
        float tvLoginByPasswordMarginBottom;
        float rlyPasswordLoginMarginBottom;
        float flyPlatformLoginMarginBottom;
        // Scene type affects margins here. For HALF_SCREEN, tvLoginByPassword and rlyPasswordLogin
        // get 32dp and flyPlatformLogin gets 14dp. For any other value, including null, they get
        // 14dp, 14dp and account_third_party_margin_bottom.
        if ((dirtyFlags & 0x22L) != 0L) {
            boolean halfScreen = SceneType == SceneType.HALF_SCREEN;
            if ((dirtyFlags & 0x22L) != 0L) {
                dirtyFlags |= halfScreen ? 2199025354752L : 1099512677376L;
            }
            tvLoginByPasswordMarginBottom = tvLoginByPassword.getResources()
                    .getDimension(halfScreen ? R.dimen.account_sdk_32_dp : R.dimen.account_sdk_14_dp);
            rlyPasswordLoginMarginBottom = rlyPasswordLogin.getResources()
                    .getDimension(halfScreen ? R.dimen.account_sdk_32_dp : R.dimen.account_sdk_14_dp);
            flyPlatformLoginMarginBottom = flyPlatformLogin.getResources()
                    .getDimension(halfScreen ? R.dimen.account_sdk_14_dp : R.dimen.account_third_party_margin_bottom);
        } else {
            flyPlatformLoginMarginBottom = 0.0F;
            tvLoginByPasswordMarginBottom = 0.0F;
            rlyPasswordLoginMarginBottom = 0.0F;
        }

        // read Login
        int agreeRuleVisibility;
        // Records the login-branch bits that later blocks consume. 0x4000 (login false) drives the
        // full-screen test, 0x20000 (login true) allows the password-disabled margin, and
        // 0x1000000000 or 0x2000000000 decides how the bottom-to-top target is chosen.
        if ((dirtyFlags & 0x3eL) != 0L) {
            if ((dirtyFlags & 0x2aL) != 0L) {
                if (Login) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x2cL) != 0L) {
                if (Login) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0L) {
                dirtyFlags |= Login ? 134217728L : 67108864L;
            }
            if ((dirtyFlags & 0x3aL) != 0L) {
                if (Login) {
                    dirtyFlags |= 0x2000000000L;
                } else {
                    dirtyFlags |= 0x1000000000L;
                }
            }
            // The result is only applied under 0x28, so in effect the agreement and
            // email-subscribe containers are VISIBLE in login mode and GONE otherwise.
            if ((dirtyFlags & 0x28L) != 0L && !Login) {
                agreeRuleVisibility = View.GONE;
            } else {
                agreeRuleVisibility = View.VISIBLE;
            }
        } else {
            // Placeholder only: agreeRuleVisibility is used only under 0x28, and that mask implies
            // this block ran.
            agreeRuleVisibility = 0;
        }

        // read ShowThirdPartyLogin ? View.VISIBLE : View.GONE
        int flyPlatformLoginVisibility;
        // The third-party row is VISIBLE when showThirdPartyLogin is true and GONE otherwise.
        if ((dirtyFlags & 0x30L) != 0L) {
            if ((dirtyFlags & 0x30L) != 0L) {
                if (ShowThirdPartyLogin) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x2010000000L) != 0L) {
                if (ShowThirdPartyLogin) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            flyPlatformLoginVisibility = ShowThirdPartyLogin ? View.VISIBLE : View.GONE;
        } else {
            flyPlatformLoginVisibility = 0;
        }

        if ((dirtyFlags & 0x8200000000L) != 0L) {
            if ((dirtyFlags & 0x2aL) != 0L) {
                if (Login) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x2cL) != 0L) {
                if (Login) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0L) {
                dirtyFlags |= Login ? 134217728L : 67108864L;
            }
            if ((dirtyFlags & 0x3aL) != 0L) {
                if (Login) {
                    dirtyFlags |= 0x2000000000L;
                } else {
                    dirtyFlags |= 0x1000000000L;
                }
            }
        }

        // read China ? Login : false and !China ? Login : false
        boolean notChinaLogin;
        // chinaLogin is China && Login and notChinaLogin is !China && Login. Together they split
        // the password-login entry between the two regions.
        boolean chinaLogin;
        if ((dirtyFlags & 0x2dL) != 0L) {
            chinaLogin = China ? Login : false;
            notChinaLogin = notChina ? Login : false;
            if ((dirtyFlags & 0x2dL) != 0L) {
                dirtyFlags |= chinaLogin ? 8192L : 4096L;
            }
            if ((dirtyFlags & 0x2dL) != 0L) {
                dirtyFlags |= notChinaLogin ? 128L : 64L;
            }
        } else {
            chinaLogin = false;
            notChinaLogin = false;
        }

        int constraintBottomToTopId = -1;
        int constraintBottomToBottomId;
        // When login is false, the bottom-to-bottom value is 0 for FULL_SCREEN and -1 otherwise,
        // which match ConstraintLayout's PARENT_ID and UNSET constants. In login mode a later
        // block forces -1. This block also sets notHalfScreen for the login-false bottom-to-top
        // choice.
        if ((dirtyFlags & 0x1000004000L) != 0L) {
            // read sceneType == SceneType.FULL_SCREEN
            if ((dirtyFlags & 0x4000L) != 0L) {
                boolean fullScreen = SceneType == SceneType.FULL_SCREEN;
                if ((dirtyFlags & 0x4000L) != 0L) {
                    dirtyFlags |= fullScreen ? 34359738368L : 17179869184L;
                }
                constraintBottomToBottomId = fullScreen ? 0 : -1;
            } else {
                constraintBottomToBottomId = 0;
            }
            if ((dirtyFlags & 0x1000000000L) != 0L) {
                if (SceneType == SceneType.HALF_SCREEN) {
                    notHalfScreen = false;
                }
                if ((dirtyFlags & 0x1000000000L) != 0L) {
                    dirtyFlags |= notHalfScreen ? 536870912L : 268435456L;
                }
            } else {
                notHalfScreen = false;
            }
        } else {
            constraintBottomToBottomId = 0;
            notHalfScreen = false;
        }

        boolean passwordLoginDisabled;
        // This works out to Login && !passwordLoginEnable, because bit 0x20000 is only set when
        // login was true and a later block clears the result when login is false. It must read
        // passwordLoginEnable before the region block below overwrites that local.
        if ((dirtyFlags & 0x22080L) != 0L && (dirtyFlags & 0x20000L) != 0L) {
            passwordLoginDisabled = !passwordLoginEnable;
        } else {
            passwordLoginDisabled = false;
        }

        // read ShowThirdPartyLogin ? @id/fly_platform_login : @id/fragment_email_subscribe_content
        int bottomTargetId;
        // In login mode, the bottom of mboundView1 sits on top of the third-party row when that
        // row is shown, and on top of the email-subscribe container otherwise.
        if ((dirtyFlags & 0x2000000000L) != 0L) {
            if ((dirtyFlags & 0x30L) != 0L) {
                if (ShowThirdPartyLogin) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x2010000000L) != 0L) {
                if (ShowThirdPartyLogin) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            if (ShowThirdPartyLogin) {
                bottomTargetId = R.id.fly_platform_login;
            } else {
                bottomTargetId = R.id.fragment_email_subscribe_content;
            }
        } else {
            bottomTargetId = 0;
        }

        // password login entries depend on region and login mode
        int tvLoginByPasswordVisibility;
        int rlyPasswordLoginVisibility;
        if ((dirtyFlags & 0x2dL) != 0L) {
            // tvLoginByPassword shows for a non-China login with password login enabled. The local
            // passwordLoginEnable is reused to mean a China login with password login enabled, and
            // it drives rlyPasswordLogin. Example: China=true, Login=true and enable=true give
            // rlyPasswordLogin VISIBLE and tvLoginByPassword GONE.
            boolean notChinaPasswordLogin = notChinaLogin ? passwordLoginEnable : false;
            if (!chinaLogin) {
                passwordLoginEnable = false;
            }
            if ((dirtyFlags & 0x2dL) != 0L) {
                dirtyFlags |= notChinaPasswordLogin ? 524288L : 262144L;
            }
            if ((dirtyFlags & 0x2dL) != 0L) {
                dirtyFlags |= passwordLoginEnable ? 33554432L : 16777216L;
            }
            tvLoginByPasswordVisibility = notChinaPasswordLogin ? View.VISIBLE : View.GONE;
            rlyPasswordLoginVisibility = passwordLoginEnable ? View.VISIBLE : View.GONE;
        } else {
            rlyPasswordLoginVisibility = 0;
            tvLoginByPasswordVisibility = 0;
        }

        if ((dirtyFlags & 0x2aL) != 0L) {
            if (Login) {
                constraintBottomToBottomId = -1;
            }
        } else {
            constraintBottomToBottomId = 0;
        }

        // mboundView1 gets a 32dp bottom margin in login mode with password login disabled, and 0
        // otherwise, because mboundView1MarginBottom starts at 0.
        if ((dirtyFlags & 0x2cL) != 0L) {
            if (!Login) {
                passwordLoginDisabled = false;
            }
            if ((dirtyFlags & 0x2cL) != 0L) {
                dirtyFlags |= passwordLoginDisabled ? 2147483648L : 1073741824L;
            }
            if (passwordLoginDisabled) {
                mboundView1MarginBottom = mboundView1.getResources().getDimension(R.dimen.account_sdk_32_dp);
            }
        }

        // Bit 0x10000000 is set only when login is false and the scene is HALF_SCREEN. In that
        // case the target is picked the same way as in login mode.
        if ((dirtyFlags & 0x10000000L) != 0L) {
            if ((dirtyFlags & 0x30L) != 0L) {
                if (ShowThirdPartyLogin) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x2010000000L) != 0L) {
                if (ShowThirdPartyLogin) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            if (ShowThirdPartyLogin) {
                bottomTargetId = R.id.fly_platform_login;
            } else {
                bottomTargetId = R.id.fragment_email_subscribe_content;
            }
        }

        // Outside login mode, the bottom-to-top target is used only for HALF_SCREEN, and other
        // scenes keep -1. Example: Login=false, HALF_SCREEN and showThirdPartyLogin=false give
        // R.id.fragment_email_subscribe_content.
        if ((dirtyFlags & 0x1000000000L) != 0L) {
            if (!notHalfScreen) {
                constraintBottomToTopId = bottomTargetId;
            }
        } else {
            constraintBottomToTopId = 0;
        }

        // When Login is true, bottomTargetId is always used, so the scene only matters outside
        // login mode.
        int constraintBottomToTop = (dirtyFlags & 0x3aL) != 0L ? (Login ? bottomTargetId : constraintBottomToTopId) : 0;

        // Each view write is guarded by the mask of its own inputs, so a change to an unrelated
        // variable skips it.
        if ((dirtyFlags & 0x30L) != 0L) {
            this.flyPlatformLogin.setVisibility(flyPlatformLoginVisibility);
        }
        if ((dirtyFlags & 0x22L) != 0L) {
            AccountBindingAdapter.setMarginBottom(this.flyPlatformLogin, flyPlatformLoginMarginBottom);
            AccountBindingAdapter.setMarginBottom(this.rlyPasswordLogin, rlyPasswordLoginMarginBottom);
            AccountBindingAdapter.setMarginBottom(this.tvLoginByPassword, tvLoginByPasswordMarginBottom);
        }
        if ((dirtyFlags & 0x28L) != 0L) {
            this.fragmentAgreeRuleContent.setVisibility(agreeRuleVisibility);
            this.fragmentEmailSubscribeContent.setVisibility(agreeRuleVisibility);
        }
        if ((dirtyFlags & 0x2cL) != 0L) {
            AccountBindingAdapter.setMarginBottom(this.mboundView1, mboundView1MarginBottom);
        }
        if ((dirtyFlags & 0x2aL) != 0L) {
            AccountBindingAdapter.setConstraintBottomToBottomOf(this.mboundView1, constraintBottomToBottomId);
        }
        if ((dirtyFlags & 0x3aL) != 0L) {
            AccountBindingAdapter.setConstraintBottomToTopOf(this.mboundView1, constraintBottomToTop);
        }
        if ((dirtyFlags & 0x2dL) != 0L) {
            this.rlyPasswordLogin.setVisibility(rlyPasswordLoginVisibility);
            this.tvLoginByPassword.setVisibility(tvLoginByPasswordVisibility);
        }
    }
}

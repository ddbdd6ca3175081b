/*
 * A Kotlin Function0 that dispatches on kind. Kind 0 returns whatever
 * SwitchAccountActivity.findBtnLoginOtherAccount gives for the target. Any other kind sets the
 * SettingActivity's flagState to false and returns Unit.
 */
package com.renvozo.library.account.activity;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.picchi.business.setting.SettingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActivityInvokeFunction implements Function0 {
    public final int kind;
    public final FragmentActivity target;

    public ActivityInvokeFunction(int i, FragmentActivity activity) {
        this.kind = i;
        this.target = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        FragmentActivity activity = this.target;
        switch (i) {
            case 0:
                return SwitchAccountActivity.findBtnLoginOtherAccount((SwitchAccountActivity) activity);
            default:
                // The cast depends on kind, so a nonzero kind paired with an activity that is not
                // a SettingActivity throws ClassCastException.
                SettingActivity settingActivity = (SettingActivity) activity;
                int ignored = SettingActivity.PLACEHOLDER_ZERO;
                settingActivity.flagState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}

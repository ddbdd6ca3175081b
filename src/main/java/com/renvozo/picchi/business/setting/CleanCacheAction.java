/*
 * Hides the clear-cache dialog by setting its state to false on the held SettingActivity. It then
 * hands SettingActivity$cleanCacheManually$1 to that activity's lifecycle scope, so the cleanup
 * work is bound to the activity's lifecycle.
 */
package com.renvozo.picchi.business.setting;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CleanCacheAction implements Function0 {
    public final SettingActivity activity;

    public CleanCacheAction(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int ignored = SettingActivity.PLACEHOLDER_ZERO;
        SettingActivity settingActivity = this.activity;
        // The dialog flag is cleared first, so the dialog closes before the cleanup work is
        // started.
        settingActivity.showClearCacheDialog.setValue(Boolean.FALSE);
        // Starts the cache cleanup coroutine in the activity's lifecycle scope
        kotlinx.coroutines.g_2.c(LifecycleOwnerKt.getLifecycleScope(settingActivity), null, null, new SettingActivity$cleanCacheManually$1(settingActivity, null), 3);
        return Unit.INSTANCE;
    }
}

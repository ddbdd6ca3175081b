/*
 * Restart callback that renders RedeemCodeDialogContainer again with the captured click handler,
 * enabled flag and content. The changed mask gets its lowest bit set and passes through
 * updateChangedFlags. The extra flags are forwarded unchanged.
 */
package com.renvozo.picchi.business.setting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingToggleUpdater implements Function2 {
    public final Function0 onClick;
    public final boolean enabled;
    public final Function2 content;
    public final int changedFlags;
    public final int extraFlags;

    public SettingToggleUpdater(Function0 function0, boolean z, Function2 function2, int i, int i2) {
        this.onClick = function0;
        this.enabled = z;
        this.content = function2;
        this.changedFlags = i;
        this.extraFlags = i2;
    }

    @Override
    public Object invoke(Object composer, Object key) {
        ((Integer) key).getClass();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SettingScreenKtKt.RedeemCodeDialogContainer(this.onClick, this.enabled, this.content, (Composer) composer, updateChangedFlags, this.extraFlags);
        return Unit.INSTANCE;
    }
}

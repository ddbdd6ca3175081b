/*
 * Restart callback that renders RedeemCodeMethodRow again with the captured text, enabled flag and
 * click handler. The passed Integer is read and dropped. The stored changed mask gets its lowest
 * bit set and goes through updateChangedFlags before the call.
 */
package com.renvozo.picchi.business.setting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingRowUpdater implements Function2 {
    public final String text;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changedFlags;

    public SettingRowUpdater(String str, boolean z, Function0 function0, int i) {
        this.text = str;
        this.enabled = z;
        this.onClick = function0;
        this.changedFlags = i;
    }

    @Override
    public Object invoke(Object composer, Object key) {
        ((Integer) key).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SettingScreenKtKt.RedeemCodeMethodRow(this.text, this.enabled, this.onClick, (Composer) composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

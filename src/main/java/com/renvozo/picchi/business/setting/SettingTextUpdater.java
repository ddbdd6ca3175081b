/*
 * Restart callback that calls RedeemPrimaryButton again with the captured text, enabled flag,
 * modifier and click handler. The stored changed mask gets its lowest bit set and goes through
 * updateChangedFlags. The key is only null-checked.
 */
package com.renvozo.picchi.business.setting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingTextUpdater implements Function2 {
    public final String text;
    public final boolean enabled;
    public final Modifier modifier;
    public final Function0 onClick;
    public final int changedFlags;

    public SettingTextUpdater(String str, boolean z, Modifier modifier, Function0 function0, int i) {
        this.text = str;
        this.enabled = z;
        this.modifier = modifier;
        this.onClick = function0;
        this.changedFlags = i;
    }

    @Override
    public Object invoke(Object composer, Object key) {
        ((Integer) key).getClass();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SettingScreenKtKt.RedeemPrimaryButton(this.text, this.enabled, this.modifier, this.onClick, (Composer) composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

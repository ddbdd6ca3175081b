/*
 * Restart callback that calls RedeemCodeDialogCard again with the click handler, modifier, enabled
 * flag and content it captured. Only the first mask is adjusted: it gets its lowest bit set and
 * goes through updateChangedFlags. The extra flags are passed on as stored.
 */
package com.renvozo.picchi.business.setting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SettingItemUpdater implements Function2 {
    public final Function0 onClick;
    public final Modifier modifier;
    public final boolean enabled;
    public final Function3 content;
    public final int changedFlags;
    public final int extraFlags;

    public SettingItemUpdater(Function0 function0, Modifier modifier, boolean z, Function3 function3, int i, int i2) {
        this.onClick = function0;
        this.modifier = modifier;
        this.enabled = z;
        this.content = function3;
        this.changedFlags = i;
        this.extraFlags = i2;
    }

    @Override
    public Object invoke(Object composer, Object key) {
        ((Integer) key).getClass();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SettingScreenKtKt.RedeemCodeDialogCard(this.onClick, this.modifier, this.enabled, this.content, (Composer) composer, updateChangedFlags, this.extraFlags);
        return Unit.INSTANCE;
    }
}

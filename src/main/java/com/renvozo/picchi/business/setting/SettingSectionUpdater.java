/*
 * Restart callback that renders SettingItemView again with the captured setting item, click
 * handler and change handler. The Integer argument is read and ignored. The stored changed mask
 * has its lowest bit set and passes through updateChangedFlags so the callee receives a fresh
 * mask.
 */
package com.renvozo.picchi.business.setting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.setting.model.SettingItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingSectionUpdater implements Function2 {
    public final SettingItem state;
    public final Function0 onClick;
    public final Function1 onChange;
    public final int changedFlags;

    public SettingSectionUpdater(SettingItem state, Function0 onClick, Function1 onChange, int changedFlags) {
        this.state = state;
        this.onClick = onClick;
        this.onChange = onChange;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object composer, Object key) {
        ((Integer) key).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SettingScreenKtKt.SettingItemView(this.state, this.onClick, this.onChange, (Composer) composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

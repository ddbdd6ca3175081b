/*
 * Calls PermissionSettingScreen again with the item list, padding, and click and select callbacks
 * captured at construction, whenever it is invoked with a composer. The stored changed flags are
 * OR-ed with 1 before updateChangedFlags, which marks the call as forced so the screen does not
 * skip it.
 */
package com.renvozo.picchi.business.setting;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingCardsLambda implements Function2 {
    public final ArrayList items;
    public final PaddingValues padding;
    public final Function0 onClick;
    public final Function1 onSelect;
    public final int changedFlags;

    public SettingCardsLambda(ArrayList items, PaddingValues padding, Function0 onClick, Function1 onSelect, int changedFlags) {
        this.items = items;
        this.padding = padding;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Stored flags 4 become 5 here, and stored flags 5 stay 5 since the force bit is already
        // set.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        PermissionSettingScreenKt.PermissionSettingScreen(this.items, this.padding, this.onClick, this.onSelect, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

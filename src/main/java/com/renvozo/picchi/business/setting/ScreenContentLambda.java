/*
 * When given a composer, calls CreatorCodeInputDialog again with the click and input-change
 * callbacks captured at construction. The stored changed flags get bit 0 set before
 * updateChangedFlags, so the call runs as forced whatever its parameters look like.
 */
package com.renvozo.picchi.business.setting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    public final Function0 onClick;
    public final Function1 onChange;
    public final int changedFlags;

    public ScreenContentLambda(Function0 onClick, Function1 onChange, int changedFlags) {
        this.onClick = onClick;
        this.onChange = onChange;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // For stored flags 0, this passes 1 to updateChangedFlags; for stored flags 1, it stays 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SettingScreenKtKt.CreatorCodeInputDialog(this.onClick, this.onChange, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

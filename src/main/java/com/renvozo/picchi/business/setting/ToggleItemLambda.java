/*
 * Calls UsageDetailTopBar again with the title, checked flag and two callbacks captured at
 * construction, when invoked with a composer. The checked flag is a plain boolean fixed at
 * construction, so a changed value needs a new instance. The stored changed flags get the force
 * bit before updateChangedFlags.
 */
package com.renvozo.picchi.business.setting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleItemLambda implements Function2 {
    public final String title;
    public final boolean checked;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final int changedFlags;

    public ToggleItemLambda(String title, boolean checked, Function0 onClick, Function0 onLongClick, int changedFlags) {
        this.title = title;
        this.checked = checked;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Stored flags 2 become 3 before the update.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        UsageDetailScreenKt.UsageDetailTopBar(this.title, this.checked, this.onClick, this.onLongClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

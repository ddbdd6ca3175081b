/*
 * Calls UsageUpgradeCard again for the UsageDetailConfig and index captured at construction, with
 * its click callback, when invoked with a composer. The index is an int fixed per instance. The
 * force bit is set on the stored flags before updateChangedFlags, so the card runs again rather
 * than being skipped.
 */
package com.renvozo.picchi.business.setting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class UsageItemLambda implements Function2 {
    public final UsageDetailConfig model;
    public final int index;
    public final Function0 onClick;
    public final int changedFlags;

    public UsageItemLambda(UsageDetailConfig model, int index, Function0 onClick, int changedFlags) {
        this.model = model;
        this.index = index;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Stored flags 6 become 7 before the update.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        UsageDetailScreenKt.UsageUpgradeCard(this.model, this.index, this.onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

/*
 * Calls SaveLoadingDialog again with the captured SessionTracker when its scope restarts. The
 * stored flags, with the lowest bit set, are passed through updateChangedFlags, and the Integer
 * argument is dropped.
 */
package com.renvozo.picchi.business.save;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveLoadingDialogUpdater implements Function2 {
    public final SessionTracker state;
    public final int flags;

    public SaveLoadingDialogUpdater(SessionTracker state, int flags) {
        this.state = state;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object key) {
        ((Integer) key).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        SaveLoadingDialogKt.SaveLoadingDialog(this.state, (Composer) composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

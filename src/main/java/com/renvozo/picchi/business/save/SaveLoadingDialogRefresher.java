/*
 * Restart callback that renders SaveLoadingDialog again for the captured SessionTracker. The
 * Integer argument is ignored. The stored flags get their lowest bit set and go through
 * updateChangedFlags before the call.
 */
package com.renvozo.picchi.business.save;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveLoadingDialogRefresher implements Function2 {
    public final SessionTracker state;
    public final int flags;

    public SaveLoadingDialogRefresher(SessionTracker sessionTracker, int i) {
        this.state = sessionTracker;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        SaveLoadingDialogKt.SaveLoadingDialog(this.state, (Composer) obj, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

/*
 * Restart callback for SaveSpinnerView, which takes no data of its own. Only the stored changed
 * mask, with its lowest bit set and passed through updateChangedFlags, is forwarded. The Integer
 * argument is ignored.
 */
package com.renvozo.picchi.business.save;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveLoadingDialogFlagsUpdater implements Function2 {
    public final int changedFlags;

    public SaveLoadingDialogFlagsUpdater(int i) {
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        SaveLoadingDialogKt.SaveSpinnerView((Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}

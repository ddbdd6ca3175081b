/*
 * Redraws SaveScreenKtKt.SaveFeatureCardView with a captured SaveFeatureItem and click action each
 * time the composer invokes it.
 */
package com.renvozo.picchi.business.save;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.save.viewmodel.SaveFeatureItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SaveTopBar implements Function2 {
    public final int changedFlags;
    public final SaveFeatureItem item;

    public final Function0 onClick;

    /**
     * The item and action are stored as given, and invoke forwards them in that order, followed by
     * the composer and the adjusted mask.
     */
    public SaveTopBar(SaveFeatureItem saveFeatureItem, Function0<Unit> function0, int changedFlags) {
        this.item = saveFeatureItem;
        this.onClick = function0;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        SaveFeatureItem saveFeatureItem = this.item;
        // Bit 0 is set before adjustment, so a stored 8 becomes 9.
        SaveScreenKtKt.SaveFeatureCardView(saveFeatureItem, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}

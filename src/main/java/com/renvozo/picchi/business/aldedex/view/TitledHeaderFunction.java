/*
 * Re-invokes AldeDexContentViewKtKt.ManualRetouchMenuContent with a stored view model, selected
 * flag and title when its scope restarts. The changed argument is unboxed but ignored.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitledHeaderFunction implements Function2 {
    public final AldeDexRootVM rootViewModel;
    public final boolean selected;
    public final String title;
    /**
     * Mask of the original call. It gets bit 0 set on replay.
     */
    public final int flags;

    public TitledHeaderFunction(AldeDexRootVM rootViewModel, boolean selected, String title, int flags) {
        this.rootViewModel = rootViewModel;
        this.selected = selected;
        this.title = title;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        // Selected goes out as the second argument and title as the third. Flags 0 becomes
        // updateChangedFlags(1), which forces the content to run.
        AldeDexContentViewKtKt.ManualRetouchMenuContent(this.rootViewModel, this.selected, this.title, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}

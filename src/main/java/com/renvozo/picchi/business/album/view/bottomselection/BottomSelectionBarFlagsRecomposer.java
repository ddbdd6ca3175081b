/*
 * Restart callback for BottomSelectionBarFlags: it captures a view model, photo item, index and
 * two boolean flags and, given a Composer, calls BottomSelectionBarFlags again with exactly those
 * values.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import albummodel.PhotoItem;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BottomSelectionBarFlagsRecomposer implements Function2 {

    public final AlbumViewModel viewModel;

    public final PhotoItem photoItem;

    /**
     * The index and both flags are primitives copied at construction, so later changes in the
     * caller do not reach a replay.
     */
    public final int index;

    public final boolean firstFlag;

    public final boolean secondFlag;

    public final int changed;

    public BottomSelectionBarFlagsRecomposer(AlbumViewModel albumViewModel, PhotoItem photoItem, int index, boolean firstFlag, boolean secondFlag, int changed) {
        this.viewModel = albumViewModel;
        this.photoItem = photoItem;
        this.index = index;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // changed | 1 sets the lowest bit before updateChangedFlags; a captured 0 becomes 1, and
        // the adjusted result is passed in place of the original mask.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        BottomSelectionBarKt.BottomSelectionBarFlags(this.viewModel, this.photoItem, this.index, this.firstFlag, this.secondFlag, (Composer) obj, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

/*
 * Restart callback for LoraImageGroup: it holds a row index, a current position, an enabled flag,
 * the selected position, the view model, three slot callbacks and the changed mask, and on invoke
 * calls LoraImageGroup again with them.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LoraBottomSelectionRowRecomposer implements Function2 {

    public final int rowIndex;

    /**
     * currentPosition and selectedPosition are separate Pair values, both forwarded unchanged in
     * that order around the enabled flag.
     */
    public final Pair currentPosition;

    public final boolean enabled;

    public final Pair selectedPosition;

    public final AlbumViewModel viewModel;

    public final Function2 onSlotClick;

    public final Function1 onSlotAction;

    public final Function1 onSlotSecondaryAction;

    public final int changed;

    public LoraBottomSelectionRowRecomposer(int rowIndex, Pair currentPosition, boolean enabled, Pair selectedPosition, AlbumViewModel albumViewModel, Function2 onSlotClick, Function1 onSlotAction, Function1 onSlotSecondaryAction, int changed) {
        this.rowIndex = rowIndex;
        this.currentPosition = currentPosition;
        this.enabled = enabled;
        this.selectedPosition = selectedPosition;
        this.viewModel = albumViewModel;
        this.onSlotClick = onSlotClick;
        this.onSlotAction = onSlotAction;
        this.onSlotSecondaryAction = onSlotSecondaryAction;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Bit 0 is set on the captured changed before updateChangedFlags, for example 12 becomes
        // 13; the restart's own Integer argument plays no part in the mask.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        LoraBottomSelectionBarKt.LoraImageGroup(this.rowIndex, this.currentPosition, this.enabled, this.selectedPosition, this.viewModel, this.onSlotClick, this.onSlotAction, this.onSlotSecondaryAction, (Composer) obj, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

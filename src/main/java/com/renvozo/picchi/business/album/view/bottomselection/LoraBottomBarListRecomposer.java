/*
 * Restart callback for LoraGroupList: it captures the item list, selected position, view model,
 * three slot callbacks and the changed mask of one call, and on invoke replays LoraGroupList with
 * those values and a new Composer.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LoraBottomBarListRecomposer implements Function2 {

    public final List items;

    public final Pair selectedPosition;

    public final AlbumViewModel viewModel;

    public final Function2 onSlotClick;

    public final Function1 onSlotAction;

    public final Function1 onSlotSecondaryAction;

    public final int changed;

    /**
     * Arguments are stored in LoraGroupList's parameter order, leaving out the Composer and the
     * final mask, which invoke supplies.
     */
    public LoraBottomBarListRecomposer(List items, Pair selectedPosition, AlbumViewModel albumViewModel, Function2 onSlotClick, Function1 onSlotAction, Function1 onSlotSecondaryAction, int changed) {
        this.items = items;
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
        // The mask passed on is updateChangedFlags applied to changed with bit 0 set; for example
        // a captured 16 becomes 17 before the update.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        LoraBottomSelectionBarKt.LoraGroupList(this.items, this.selectedPosition, this.viewModel, this.onSlotClick, this.onSlotAction, this.onSlotSecondaryAction, (Composer) obj, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

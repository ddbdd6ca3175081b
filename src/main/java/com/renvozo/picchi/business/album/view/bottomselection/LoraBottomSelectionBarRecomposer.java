/*
 * Restart callback for LoraBottomSelectionBar: it stores the view model, item list, selected
 * position, three slot callbacks, the confirm callback and the changed mask of one call, and
 * replays that call whenever the runtime invokes it with a Composer.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LoraBottomSelectionBarRecomposer implements Function2 {

    public final AlbumViewModel viewModel;

    public final List items;

    public final Pair selectedPosition;

    public final Function2 onSlotClick;

    public final Function1 onSlotAction;

    public final Function1 onSlotSecondaryAction;

    /**
     * onConfirm is the only Function0 here and is forwarded unchanged as the seventh argument.
     */
    public final Function0 onConfirm;

    public final int changed;

    public LoraBottomSelectionBarRecomposer(AlbumViewModel albumViewModel, List items, Pair selectedPosition, Function2 onSlotClick, Function1 onSlotAction, Function1 onSlotSecondaryAction, Function0 onConfirm, int changed) {
        this.viewModel = albumViewModel;
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.onSlotClick = onSlotClick;
        this.onSlotAction = onSlotAction;
        this.onSlotSecondaryAction = onSlotSecondaryAction;
        this.onConfirm = onConfirm;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The captured changed gets bit 0 set, for example 0 becomes 1, and updateChangedFlags
        // turns that into the mask for this call; the Integer passed to invoke is not used.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        LoraBottomSelectionBarKt.LoraBottomSelectionBar(this.viewModel, this.items, this.selectedPosition, this.onSlotClick, this.onSlotAction, this.onSlotSecondaryAction, this.onConfirm, (Composer) obj, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

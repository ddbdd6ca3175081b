/*
 * Restart callback for one LoraBottomSelectionCell: it keeps two flags, a media item, its Pair
 * position, the view model, three click callbacks and the changed mask, and replays the cell with
 * those values on a new Composer.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import albummodel.MediaItem;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoraBottomSelectionCellRecomposer implements Function2 {

    public final boolean firstFlag;

    public final boolean secondFlag;

    public final MediaItem mediaItem;

    public final Pair position;

    public final AlbumViewModel viewModel;

    public final Function0 onClick;

    public final Function0 onAction;

    public final Function0 onSecondaryAction;

    public final int changed;

    /**
     * Both booleans are copied at construction, so a replay passes the flag values from the
     * original call.
     */
    public LoraBottomSelectionCellRecomposer(boolean firstFlag, boolean secondFlag, MediaItem mediaItem, Pair position, AlbumViewModel albumViewModel, Function0 onClick, Function0 onAction, Function0 onSecondaryAction, int changed) {
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.mediaItem = mediaItem;
        this.position = position;
        this.viewModel = albumViewModel;
        this.onClick = onClick;
        this.onAction = onAction;
        this.onSecondaryAction = onSecondaryAction;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // Unlike the other recomposers, the ignored Integer is only checked with getClass, which
        // still throws on null; the mask is changed with bit 0 set, for example 2 to 3, then
        // updated.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        LoraBottomSelectionBarKt.LoraBottomSelectionCell(this.firstFlag, this.secondFlag, this.mediaItem, this.position, this.viewModel, this.onClick, this.onAction, this.onSecondaryAction, (Composer) obj, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

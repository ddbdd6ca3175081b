/*
 * Replays LoraBottomSelectionBarKt.LoraImageItem with the two flags, the photo item, the range
 * pair, the view model and three click callbacks captured at construction, so Compose can restart
 * that call. Nothing is recomputed on a restart: every value comes from a final field.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.album.mode.LoraPhotoItem;

/**
 * Recomposition entry for {@link LoraBottomSelectionBarKt#LoraImageItem}.
 */
public final class LoraBottomSelectionBarDetail implements Function2 {
    public final boolean visible;
    public final boolean enabled;
    public final LoraPhotoItem photoItem;
    public final Pair range;
    public final AlbumViewModel viewModel;
    public final Function0 onCancel;
    public final Function0 onDone;
    public final Function0 onMore;
    /**
     * Flags from the original call. They are sent with the low bit set on each restart.
     */
    public final int changed;

    public LoraBottomSelectionBarDetail(boolean visible, boolean enabled, LoraPhotoItem photoItem, Pair range, AlbumViewModel viewModel, Function0 onCancel, Function0 onDone, Function0 onMore, int changed) {
        this.visible = visible;
        this.enabled = enabled;
        this.photoItem = photoItem;
        this.range = range;
        this.viewModel = viewModel;
        this.onCancel = onCancel;
        this.onDone = onDone;
        this.onMore = onMore;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Normalizes the captured flags on each restart, not the runtime argument.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // The argument order must match the constructor order, because the two booleans and the
        // three Function0 callbacks would silently swap if reordered.
        LoraBottomSelectionBarKt.LoraImageItem(visible, enabled, this.photoItem, range, viewModel, onCancel, onDone, onMore, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

/*
 * Replays LoraBottomSelectionBarKt.LoraGroupList with the captured item list, range pair, view
 * model, row content and click callbacks, so Compose can restart that call with a Composer it
 * supplies.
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

/**
 * Recomposition entry for {@link LoraBottomSelectionBarKt#LoraGroupList}.
 */
public final class LoraBottomSelectionBarRow implements Function2 {
    /**
     * A list reference, read by the callee on each restart.
     */
    public final List items;
    public final Pair range;
    public final AlbumViewModel viewModel;
    /**
     * The two-argument row lambda is passed through untouched.
     */
    public final Function2 rowContent;
    public final Function1 onItemClick;
    public final Function1 onItemLongClick;
    /**
     * Flags from the original call. They are sent with the low bit set on each restart.
     */
    public final int changed;

    public LoraBottomSelectionBarRow(List items, Pair range, AlbumViewModel viewModel, Function2 rowContent, Function1 onItemClick, Function1 onItemLongClick, int changed) {
        this.items = items;
        this.range = range;
        this.viewModel = viewModel;
        this.rowContent = rowContent;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // onItemClick and onItemLongClick are both Function1, so the compiler cannot catch them
        // being swapped.
        LoraBottomSelectionBarKt.LoraGroupList(items, range, viewModel, rowContent, onItemClick, onItemLongClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

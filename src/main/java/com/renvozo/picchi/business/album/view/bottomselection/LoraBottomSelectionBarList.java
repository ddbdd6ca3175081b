/*
 * Replays LoraBottomSelectionBarKt.LoraBottomSelectionBar with the captured view model, item list,
 * range pair, item content and callbacks, so Compose can restart that call with a Composer it
 * supplies. The items field holds the list reference given at construction, so changes made
 * through that same list show on a restart.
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

/**
 * Recomposition entry for {@link LoraBottomSelectionBarKt#LoraBottomSelectionBar}.
 */
public final class LoraBottomSelectionBarList implements Function2 {
    public final AlbumViewModel viewModel;
    public final List items;
    public final Pair range;
    /**
     * The two-argument content lambda is passed through as-is for the callee to invoke.
     */
    public final Function2 itemContent;
    public final Function1 onItemClick;
    public final Function1 onItemLongClick;
    public final Function0 onClose;
    /**
     * Flags from the original call. They are sent with the low bit set on each restart.
     */
    public final int changed;

    public LoraBottomSelectionBarList(AlbumViewModel viewModel, List items, Pair range, Function2 itemContent, Function1 onItemClick, Function1 onItemLongClick, Function0 onClose, int changed) {
        this.viewModel = viewModel;
        this.items = items;
        this.range = range;
        this.itemContent = itemContent;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.onClose = onClose;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // The callbacks are passed in constructor order: click, long click, then close. Swapping
        // two Function1 values would still compile.
        LoraBottomSelectionBarKt.LoraBottomSelectionBar(viewModel, items, range, itemContent, onItemClick, onItemLongClick, onClose, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

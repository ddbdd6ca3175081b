/*
 * Replays LoraBottomSelectionBarKt.LoraImageGroup with the count, pairs, flag, view model and
 * three callbacks captured at construction, so Compose can restart that call with a Composer it
 * supplies. Every restart passes the same callback instances, so their identity stays stable
 * across restarts.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition entry for {@link LoraBottomSelectionBarKt#LoraImageGroup}.
 */
public final class LoraBottomSelectionBarContent implements Function2 {
    /**
     * Passed as-is. This class applies no bounds check against range or limit.
     */
    public final int selectedCount;
    public final Pair range;
    public final boolean enabled;
    public final Pair limit;
    public final AlbumViewModel viewModel;
    public final Function2 onConfirm;
    public final Function1 onFirst;
    public final Function1 onSecond;
    /**
     * Flags from the original call. They are sent with the low bit set on each restart.
     */
    public final int changed;

    public LoraBottomSelectionBarContent(int selectedCount, Pair range, boolean enabled, Pair limit, AlbumViewModel viewModel, Function2 onConfirm, Function1 onFirst, Function1 onSecond, int changed) {
        this.selectedCount = selectedCount;
        this.range = range;
        this.enabled = enabled;
        this.limit = limit;
        this.viewModel = viewModel;
        this.onConfirm = onConfirm;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // The argument order matches the constructor order, so adding a parameter means updating
        // the constructor, the fields and this call together.
        LoraBottomSelectionBarKt.LoraImageGroup(selectedCount, range, enabled, limit, viewModel, onConfirm, onFirst, onSecond, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

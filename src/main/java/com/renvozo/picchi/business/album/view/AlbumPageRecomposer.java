/*
 * Restart callback for the AlbumPage composable: it holds the arguments of one AlbumPage call and,
 * when the Compose runtime invokes it with a Composer, calls AlbumPage again with the same config,
 * callback, padding and default flags.
 */
package com.renvozo.picchi.business.album.view;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import albumcallback.SelectionCallback;
import albummodel.AlbumConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumPageRecomposer implements Function2 {

    public final AlbumConfig albumConfig;

    public final SelectionCallback selectionCallback;

    public final PaddingValues paddingValues;

    public final int changed;

    public final int defaultFlags;

    public AlbumPageRecomposer(AlbumConfig albumConfig, SelectionCallback selectionCallback, PaddingValues paddingValues, int changed, int defaultFlags) {
        this.albumConfig = albumConfig;
        this.selectionCallback = selectionCallback;
        this.paddingValues = paddingValues;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // OR-ing 1 into the captured changed mask sets its lowest bit before updateChangedFlags
        // adapts the mask for this re-invocation; for example a captured 4 becomes 5 before that
        // adjustment.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AlbumPageKtKt.AlbumPage(this.albumConfig, this.selectionCallback, this.paddingValues, (Composer) obj, updateChangedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}

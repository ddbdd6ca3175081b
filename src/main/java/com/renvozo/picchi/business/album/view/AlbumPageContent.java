/*
 * Replays AlbumPageKtKt.AlbumPage with the arguments captured at construction, so the Compose
 * runtime can restart that call with a Composer it supplies. The second invoke argument is only
 * cast: a non-Integer throws ClassCastException and null throws NullPointerException.
 */
package com.renvozo.picchi.business.album.view;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.album.model.AlbumInterceptor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.album.mode.AlbumPageParams;

/**
 * Recomposition entry for {@link AlbumPageKt#AlbumPage}.
 */
public final class AlbumPageContent implements Function2 {
    public final AlbumPageParams albumState;
    public final AlbumInterceptor pageState;
    public final PaddingValues contentPadding;
    /**
     * Flags from the original call. They are reused on each restart, not taken from the runtime
     * argument.
     */
    public final int changed;
    public final int defaultFlags;

    public AlbumPageContent(AlbumPageParams albumState, AlbumInterceptor pageState, PaddingValues contentPadding, int changed, int defaultFlags) {
        this.albumState = albumState;
        this.pageState = pageState;
        this.contentPadding = contentPadding;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Setting the low bit before updateChangedFlags, rather than passing changed through
        // unchanged, is what each restart sends.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // defaultFlags passes through unchanged on every restart.
        AlbumPageKtKt.AlbumPage(albumState, pageState, this.contentPadding, composer, updateChangedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}

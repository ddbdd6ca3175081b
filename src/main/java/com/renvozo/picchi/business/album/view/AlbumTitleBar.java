/*
 * Replays AutoEnhanceAlbumButtonKt.autoEnhanceAlbumButton with the modifier, title, tint and click
 * handler captured at construction, so Compose can restart that call with a fresh Composer. The
 * runtime's own flag argument is cast and then ignored.
 */
package com.renvozo.picchi.business.album.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition entry for {@link AutoEnhanceAlbumButtonKt#autoEnhanceAlbumButton}.
 */
public final class AlbumTitleBar implements Function2 {
    public final Modifier modifier;
    public final String title;
    public final Color tint;
    public final Function0 onClick;
    /**
     * Flags from the original call. Each restart reuses them with the low bit set.
     */
    public final int changed;
    public final int defaultFlags;

    public AlbumTitleBar(Modifier modifier, String title, Color tint, Function0 onClick, int changed, int defaultFlags) {
        this.modifier = modifier;
        this.title = title;
        this.tint = tint;
        this.onClick = onClick;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    /**
     * The arguments are read from final fields, so every restart draws with exactly the values
     * captured at construction.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // defaultFlags passes through untouched, so the same optional arguments keep their
        // defaults on each restart.
        AutoEnhanceAlbumButtonKt.autoEnhanceAlbumButton(modifier, title, this.tint, onClick, composer, updateChangedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}

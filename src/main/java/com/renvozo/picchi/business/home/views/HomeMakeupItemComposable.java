/*
 * Stores the arguments of one HomeMakeupArtistRow call so the row can be composed again later.
 * Each invoke with a Composer and a changed int repeats the call with the stored values.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import weldarex.HomeMakeupArtistDisplay;

public final class HomeMakeupItemComposable implements Function2 {
    public final HomeMakeupArtistDisplay artist;
    public final boolean enabled;
    public final Function1 firstCallback;
    public final Function1 secondCallback;
    public final Function1 thirdCallback;
    /**
     * Changed-flags bitmask captured at the original call; it is used only to build the flags
     * handed to the row.
     */
    public final int changed;

    public HomeMakeupItemComposable(HomeMakeupArtistDisplay homeMakeupArtistDisplay, boolean enabled, Function1 firstCallback, Function1 secondCallback, Function1 thirdCallback, int changed) {
        this.artist = homeMakeupArtistDisplay;
        this.enabled = enabled;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // ORing in 1 sets the lowest bit before updateChangedFlags normalizes the mask, so a
        // stored mask of 6 goes in as 7. The int passed to invoke is unboxed and then ignored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        HomeMakeupArtistDisplay homeMakeupArtistDisplay = this.artist;
        boolean enabled = this.enabled;
        Function1 firstCallback = this.firstCallback;
        Function1 secondCallback = this.secondCallback;
        Function1 thirdCallback = this.thirdCallback;
        // Argument order must match HomeMakeupArtistRow exactly, with the three callbacks kept in
        // the order they were captured.
        HomeMakeupListViewKt.HomeMakeupArtistRow(homeMakeupArtistDisplay, enabled, firstCallback, secondCallback, thirdCallback, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

/*
 * Replays HomeMakeupListViewKt.HomeMakeupArtistHeader for one stored HomeMakeupArtistDisplay,
 * using the Composer passed to invoke.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import weldarex.HomeMakeupArtistDisplay;

public final class HomeMakeupListContent implements Function2 {
    public final weldarex.HomeMakeupArtistDisplay listItem;
    public final int updateFlags;

    public HomeMakeupListContent(weldarex.HomeMakeupArtistDisplay listItem, int updateFlags) {
        this.listItem = listItem;
        this.updateFlags = updateFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Number) o1).intValue();
        // Bit 0 of the stored flags is set before conversion, so a stored 0 reaches the header as
        // updateChangedFlags(1).
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(updateFlags | 1);
        HomeMakeupListViewKt.HomeMakeupArtistHeader(listItem, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

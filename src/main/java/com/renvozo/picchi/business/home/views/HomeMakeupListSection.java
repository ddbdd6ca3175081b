/*
 * Replays HomeMakeupListViewKt.HomeMakeupDetailView with a stored artist display, look display,
 * click and select callbacks and a modifier. Each invoke supplies the Composer and reuses the same
 * final fields, so showing a different artist or look needs a new instance.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import weldarex.HomeMakeupArtistDisplay;
import weldarex.HomeMakeupLookDisplay;

public final class HomeMakeupListSection implements Function2 {
    public final HomeMakeupArtistDisplay item;
    public final HomeMakeupLookDisplay category;
    public final Function0 onClick;
    public final Function1 onSelect;
    public final Modifier modifier;
    public final int updateFlags;

    public HomeMakeupListSection(HomeMakeupArtistDisplay item, HomeMakeupLookDisplay category, Function0 onClick, Function1 onSelect, Modifier modifier, int updateFlags) {
        this.item = item;
        this.category = category;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.updateFlags = updateFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Number) o1).getClass();
        // The flags reach the detail view with bit 0 set and then converted, so 2 becomes
        // updateChangedFlags(3).
        HomeMakeupListViewKt.HomeMakeupDetailView(item, category, onClick, onSelect, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(updateFlags | 1));
        return Unit.INSTANCE;
    }
}

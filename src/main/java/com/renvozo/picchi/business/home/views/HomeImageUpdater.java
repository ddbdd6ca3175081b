/*
 * Captures the arguments of a HomeCreatorDnaRemoteImage call so Compose can replay it when its
 * scope recomposes; the boxed Function2 entry forwards to the int overload that makes the call.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeImageUpdater implements Function2<Composer, Integer, Unit> {
    public final boolean $crossfade;
    public final ContentScale $contentScale;
    public final String $imageUrl;
    public final int $$changed;
    public final Modifier $modifier;

    public HomeImageUpdater(String imageUrl, Modifier modifier, ContentScale contentScale, boolean crossfade, int changed) {
        this.$imageUrl = imageUrl;
        this.$modifier = modifier;
        this.$contentScale = contentScale;
        this.$crossfade = crossfade;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The stored $$changed with its lowest bit set, so 4 becomes 5, goes through
        // updateChangedFlags, and the changed argument received here plays no part.
        CreatorDnaComposables.HomeCreatorDnaRemoteImage(this.$imageUrl, this.$modifier, this.$contentScale, this.$crossfade, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}

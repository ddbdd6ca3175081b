/*
 * Stores the inputs of one HomeCardsKt.HomeImage call so that Compose can run the image again as a
 * restart function. invoke reads the Composer from its first argument and drops the integer second
 * argument. It passes imageUrl, modifier, contentScale and animated through unchanged.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeImageComposable implements Function2 {
    public final String imageUrl;
    public final Modifier modifier;
    public final ContentScale contentScale;
    public final boolean animated;
    /**
     * These bit flags come from the first call and are reused on every rerun.
     */
    public final int changed;

    public HomeImageComposable(String str, Modifier modifier, ContentScale contentScale, boolean z, int i) {
        this.imageUrl = str;
        this.modifier = modifier;
        this.contentScale = contentScale;
        this.animated = z;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // OR-ing in 1 sets the force bit, so HomeImage runs its body again instead of skipping
        // because its inputs are unchanged.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        String str = this.imageUrl;
        Modifier modifier = this.modifier;
        ContentScale contentScale = this.contentScale;
        boolean z = this.animated;
        HomeCardsKt.HomeImage(str, modifier, contentScale, z, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}

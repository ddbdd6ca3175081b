/*
 * Restartable content that redraws IntroAnimatedSection with a captured modifier, ContentScale and
 * callback.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ImageContent implements Function2<Composer, Integer, Unit> {
    /**
     * Callback passed as the third argument, after the modifier and the scale.
     */
    public final Function0<Unit> onClick;
    public final Modifier modifier;
    public final int changed;
    public final ContentScale scale;
    /**
     * Passed on exactly as captured, whereas changed has bit 0 set first.
     */
    public final int changed1;

    public ImageContent(Modifier modifier, ContentScale scale, Function0<Unit> onClick, int changed, int changed1) {
        this.modifier = modifier;
        this.scale = scale;
        this.onClick = onClick;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // With changed = 0 and changed1 = 1, the section receives updateChangedFlags(1) and 1. The
        // int given to invoke is ignored.
        HomeIntroCardKtKt.IntroAnimatedSection(this.modifier, this.scale, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed1);
    }
}

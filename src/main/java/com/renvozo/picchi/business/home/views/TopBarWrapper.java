/*
 * Re-composes UploadComposables.TopBar with the modifier and click callback captured at
 * construction, along with two stored flag ints.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TopBarWrapper implements Function2 {
    public final int changed;
    public final int defaultFlags;
    public final Modifier modifier;
    public final Function0 onClick;

    public TopBarWrapper(int changed, int defaultFlags, Modifier modifier, Function0 onClick) {
        this.changed = changed;
        this.defaultFlags = defaultFlags;
        this.modifier = modifier;
        this.onClick = onClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // TopBar takes the translated flags and the raw defaultFlags first, then the composer,
        // modifier and callback. Only changed gets bit 0 and updateChangedFlags; defaultFlags is
        // passed as captured.
        UploadComposables.TopBar(RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags, composer, this.modifier, this.onClick);
        return Unit.INSTANCE;
    }
}

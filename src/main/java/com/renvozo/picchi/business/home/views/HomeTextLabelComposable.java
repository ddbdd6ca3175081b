/*
 * Wraps HomeLoraButtonsKt.HomeTextLabel as a Compose restart function. It stores the modifier, an
 * icon content function, the text and two colours so the label can be redrawn with the same
 * values. The Composer comes from the first argument, and the integer second argument is ignored.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeTextLabelComposable implements Function2 {
    public final Modifier modifier;
    public final Function2 icon;
    public final String text;
    public final long textColor;
    /**
     * Both colours are kept as raw long values and passed through without any conversion in this
     * class.
     */
    public final long backgroundColor;
    public final int changed;

    public HomeTextLabelComposable(Modifier modifier, Function2 function2, String str, long j, long j2, int i) {
        this.modifier = modifier;
        this.icon = function2;
        this.text = str;
        this.textColor = j;
        this.backgroundColor = j2;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Setting bit 0 forces HomeTextLabel to recompose even when the icon function and colours
        // are unchanged.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Modifier modifier = this.modifier;
        Function2 function2 = this.icon;
        String str = this.text;
        long j = this.textColor;
        long j2 = this.backgroundColor;
        HomeLoraButtonsKt.HomeTextLabel(modifier, function2, str, j, j2, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}

/*
 * Stores a text entry, a font size, a weight and a colour. When invoked with a Composer, it calls
 * CommonAlertViewKt.titleView again with them.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextStyleRecompose implements Function2 {
    public final long $color;
    public final int $$changed;
    public final long $fontSize;
    public final FontWeight $fontWeight;
    public final AlertInfo.TextInfo $message;

    public TextStyleRecompose(AlertInfo.TextInfo message, long fontSize, FontWeight fontWeight, long color, int changed) {
        this.$message = message;
        // The font size and colour are raw long values, forwarded as stored.
        this.$fontSize = fontSize;
        this.$fontWeight = fontWeight;
        this.$color = color;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    private void invoke(Composer $composer, int it) {
        // The one stored change mask is ORed with 1 and then passed through updateChangedFlags.
        CommonAlertViewKt.titleView(this.$message, this.$fontSize, this.$fontWeight, this.$color, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}

/*
 * Captures all arguments of one CommonButtonKt.iconTextButton call and replays that call when
 * invoked with a Composer. The arguments include the modifier, click handler, text resource and
 * string, font size, enabled flag, elevation, three colours, weight, border, shape, padding and
 * spacing. Every field is final and set once in the constructor, so each replay uses the same
 * values as the first call. The two change masks and the flags int are carried along and passed
 * back on each replay.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BorderedButtonRecompose implements Function2 {
    public final BorderStroke $border;
    /**
     * The colour, font size, padding and spacing fields are raw long values. They are forwarded
     * without being converted.
     */
    public final long $containerColor;
    public final long $contentColor;
    public final long $disabledColor;
    public final boolean $enabled;
    public final float $elevation;
    public final int $flags;
    public final long $fontSize;
    public final FontWeight $fontWeight;
    public final Modifier $modifier;
    public final Function0<Unit> $onClick;
    public final long $padding;
    public final Shape $shape;
    public final long $spacing;
    public final int $textRes;
    public final String $text;
    /**
     * This is the first of two change masks. It is the only one that gets its lowest bit set on
     * replay.
     */
    public final int $$changed;
    public final int $$changed1;

    public BorderedButtonRecompose(Modifier modifier, Function0<Unit> onClick, int textRes, String text, long fontSize, boolean enabled, float elevation, long containerColor, long contentColor, long disabledColor, FontWeight fontWeight, BorderStroke border, Shape shape, long padding, long spacing, int changed, int changed1, int flags) {
        this.$modifier = modifier;
        this.$onClick = onClick;
        this.$textRes = textRes;
        this.$text = text;
        this.$fontSize = fontSize;
        this.$enabled = enabled;
        this.$elevation = elevation;
        this.$containerColor = containerColor;
        this.$contentColor = contentColor;
        this.$disabledColor = disabledColor;
        this.$fontWeight = fontWeight;
        this.$border = border;
        this.$shape = shape;
        this.$padding = padding;
        this.$spacing = spacing;
        this.$$changed = changed;
        this.$$changed1 = changed1;
        this.$flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    private void invoke(Composer $composer, int it) {
        // Arguments are passed in constructor order. The first mask is ORed with 1 before
        // updateChangedFlags, the second goes through updateChangedFlags as stored, and $flags is
        // passed last without change.
        CommonButtonKt.iconTextButton(this.$modifier, this.$onClick, this.$textRes, this.$text, this.$fontSize, this.$enabled, this.$elevation, this.$containerColor, this.$contentColor, this.$disabledColor, this.$fontWeight, this.$border, this.$shape, this.$padding, this.$spacing, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1), this.$flags);
    }
}

/*
 * Captures all arguments of one CommonButtonKt.textButton call and replays that call when invoked
 * with a Composer. The arguments are modifier, click handler, text, enabled flag, elevation,
 * container and content colours, font weight, border, shape, and start and end colours. All fields
 * are final and set only in the constructor, so each replay reuses the same values. Two change
 * masks and a flags int are stored alongside and returned to textButton on each replay.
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

public final class FilledButtonRecompose implements Function2 {
    public final BorderStroke $border;
    public final long $containerColor;
    public final long $contentColor;
    public final boolean $enabled;
    public final float $elevation;
    /**
     * $startColor and $endColor are raw long values, forwarded as the last two arguments before
     * the composer.
     */
    public final long $endColor;
    public final int $flags;
    public final FontWeight $fontWeight;
    public final Modifier $modifier;
    public final Function0<Unit> $onClick;
    public final long $startColor;
    public final String $text;
    public final int $$changed;
    public final int $$changed1;
    /**
     * Holds the Shape argument. It is passed in the shape position, after the border.
     */
    public final Shape $this_textButton;

    public FilledButtonRecompose(Modifier modifier, Function0<Unit> onClick, String text, boolean enabled, float elevation, long containerColor, long contentColor, FontWeight fontWeight, BorderStroke border, Shape shape, long startColor, long endColor, int changed, int changed1, int flags) {
        this.$modifier = modifier;
        this.$onClick = onClick;
        this.$text = text;
        this.$enabled = enabled;
        this.$elevation = elevation;
        this.$containerColor = containerColor;
        this.$contentColor = contentColor;
        this.$fontWeight = fontWeight;
        this.$border = border;
        this.$this_textButton = shape;
        this.$startColor = startColor;
        this.$endColor = endColor;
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
        // Only the first mask gets bit 0 set. The second is passed through updateChangedFlags
        // unchanged, and $flags is passed as stored.
        CommonButtonKt.textButton(this.$modifier, this.$onClick, this.$text, this.$enabled, this.$elevation, this.$containerColor, this.$contentColor, this.$fontWeight, this.$border, this.$this_textButton, this.$startColor, this.$endColor, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1), this.$flags);
    }
}

/*
 * Stores the twelve arguments of a CreatorDnaCapsuleButton call together with two change flag
 * words and a defaults mask, so Compose can call the button again with the same inputs when its
 * scope recomposes. The boxed Function2 invoke unboxes the Integer and hands off to the int
 * overload that makes the call.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeTitleTextUpdater implements Function2<Composer, Integer, Unit> {
    public final long $backgroundColor;
    /**
     * This color is held as a boxed Color object, unlike $textColor and $backgroundColor, which
     * are raw longs.
     */
    public final Color $color;
    public final float $elevation;
    public final FontWeight $fontWeight;
    /**
     * Flags for the first group of parameters; only this word gets its lowest bit forced on
     * replay.
     */
    public final int $$changed;
    /**
     * Flags for the remaining parameters; they go through updateChangedFlags with no bit added.
     */
    public final int $$changed1;
    /**
     * The mask of parameters that took their default value is forwarded untouched, so a parameter
     * defaulted in the first call is defaulted again on replay.
     */
    public final int $$default;
    public final int $lineHeight;
    public final Modifier $modifier;
    public final Function0<Unit> $onClick;
    public final float $fontSize;
    public final TextStyle $textStyle;
    public final long $textColor;
    public final String $title;
    public final int $titleColor;

    public HomeTitleTextUpdater(String title, long textColor, long backgroundColor, Function0<Unit> onClick, Modifier modifier, float elevation, int titleColor, FontWeight fontWeight, int lineHeight, float fontSize, TextStyle textStyle, Color color, int changed, int changed1, int defaults) {
        this.$title = title;
        this.$textColor = textColor;
        this.$backgroundColor = backgroundColor;
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$elevation = elevation;
        this.$titleColor = titleColor;
        this.$fontWeight = fontWeight;
        this.$lineHeight = lineHeight;
        this.$fontSize = fontSize;
        this.$textStyle = textStyle;
        this.$color = color;
        this.$$changed = changed;
        this.$$changed1 = changed1;
        this.$$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // For example, stored flags 4 and 8 become 5 and 8 before updateChangedFlags runs on each;
        // the changed argument received here is not read.
        CreatorDnaComposables.CreatorDnaCapsuleButton(this.$title, this.$textColor, this.$backgroundColor, this.$onClick, this.$modifier, this.$elevation, this.$titleColor, this.$fontWeight, this.$lineHeight, this.$fontSize, this.$textStyle, this.$color, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1), this.$$default);
    }
}

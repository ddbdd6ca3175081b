/*
 * Keeps the thirteen arguments of one GridImageItem call (a modifier, a display state, five flags,
 * a width and five callbacks), plus the change and defaults masks. Invoke reissues that call
 * through MultiImageGridCanvasKt with the Composer passed at restart and discards the Integer
 * argument.
 */
package com.renvozo.picchi.business.solratro.views.canvas;

import agent.display.AnalysisState;
import agent.display.ConversationDisplayState;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Restart block that re-runs GridImageItem on recomposition.
public final class CanvasSwipeComposable implements Function2<Composer, Integer, Unit> {
    public final Modifier $modifier;
    public final ConversationDisplayState $panelState;
    public final boolean $visible;
    public final boolean $enabled;
    public final boolean $selected;
    public final boolean $loading;
    /**
     * Passed on unchanged as a float; no unit conversion happens here.
     */
    public final float $width;
    public final boolean $checked;
    public final Function1<? super AnalysisState, Unit> $onChange;
    public final Function0<Unit> $onOpen;
    public final Function0<Unit> $onClose;
    public final Function1<? super AnalysisState, Unit> $onSwipe;
    /**
     * Takes a Boolean, unlike the other callbacks, which take an AnalysisState or nothing;
     * GridImageItem decides which value is supplied.
     */
    public final Function1<? super Boolean, Unit> $onLongPress;
    public final int $$changed;
    public final int $$default;

    public CanvasSwipeComposable(Modifier modifier, ConversationDisplayState conversationDisplayState, boolean z, boolean z2, boolean z3, boolean z4, float f2, boolean z5, Function1<? super AnalysisState, Unit> function1, Function0<Unit> function0, Function0<Unit> function02, Function1<? super AnalysisState, Unit> function12, Function1<? super Boolean, Unit> function13, int i2, int i3) {
        this.$modifier = modifier;
        this.$panelState = conversationDisplayState;
        this.$visible = z;
        this.$enabled = z2;
        this.$selected = z3;
        this.$loading = z4;
        this.$width = f2;
        this.$checked = z5;
        this.$onChange = function1;
        this.$onOpen = function0;
        this.$onClose = function02;
        this.$onSwipe = function12;
        this.$onLongPress = function13;
        this.$$changed = i2;
        this.$$default = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Composer composer, Integer num) {
        // Every slot is positional, so this argument order must stay aligned with GridImageItem's
        // parameter list; swapping two of the adjacent booleans would still compile. The change
        // mask gets bit 0, and both masks pass through updateChangedFlags.
        MultiImageGridCanvasKt.GridImageItem(this.$modifier, this.$panelState, this.$visible, this.$enabled, this.$selected, this.$loading, this.$width, this.$checked, this.$onChange, this.$onOpen, this.$onClose, this.$onSwipe, this.$onLongPress, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$default));
        return Unit.INSTANCE;
    }
}

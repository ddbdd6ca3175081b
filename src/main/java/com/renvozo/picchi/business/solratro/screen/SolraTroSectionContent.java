/*
 * Stores the 22 arguments of SolraTroScreenKt.renderTopNavigationLayer and three changed-flag
 * words. On invoke it renders the top navigation layer again, using the Composer it receives. The
 * arguments are a box scope, canvas state, padding, six flags and 13 callbacks (9 Function0 and 4
 * Function1). The Integer argument is ignored, and the words are normalized with
 * updateChangedFlags before the call.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import agent.display.CanvasState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SolraTroSectionContent implements Function2 {
    public final BoxScope boxScope;
    /**
     * canvasState is captured at the original call, so a restart renders from this snapshot rather
     * than from a fresh read.
     */
    public final CanvasState canvasState;
    public final PaddingValues paddingValues;
    /**
     * The six flags sit at different positions in the call. Swapping two of them compiles silently
     * but changes what the layer shows.
     */
    public final boolean flag;
    public final Function1 function1;
    /**
     * The nine Function0 callbacks share one type and are told apart only by position. function0
     * and function02 come right after function1.
     */
    public final Function0 function0;
    public final Function0 function02;
    /**
     * flag2 to flag4 come in a row between function02 and function03.
     */
    public final boolean flag2;
    public final boolean flag3;
    public final boolean flag4;
    public final Function0 function03;
    /**
     * function12, function13 and function14 are one-argument callbacks, each following a
     * no-argument one.
     */
    public final Function1 function12;
    public final Function0 function04;
    public final Function1 function13;
    public final Function0 function05;
    public final Function0 function06;
    /**
     * flag5 and flag6 sit together after function06, just before function07 and function08.
     */
    public final boolean flag5;
    public final boolean flag6;
    public final Function0 function07;
    public final Function0 function08;
    public final Function1 function14;
    public final Function0 function09;
    /**
     * Three words are kept because this many parameters need three ints of packed change bits. The
     * count must match the three trailing int parameters of the render function.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;

    public SolraTroSectionContent(BoxScope boxScope, CanvasState canvasState, PaddingValues paddingValues, boolean flag, Function1 function1, Function0 function0, Function0 function02, boolean flag2, boolean flag3, boolean flag4, Function0 function03, Function1 function12, Function0 function04, Function1 function13, Function0 function05, Function0 function06, boolean flag5, boolean flag6, Function0 function07, Function0 function08, Function1 function14, Function0 function09, int changed, int changed1, int changed2) {
        this.boxScope = boxScope;
        this.canvasState = canvasState;
        this.paddingValues = paddingValues;
        this.flag = flag;
        this.function1 = function1;
        this.function0 = function0;
        this.function02 = function02;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.function03 = function03;
        this.function12 = function12;
        this.function04 = function04;
        this.function13 = function13;
        this.function05 = function05;
        this.function06 = function06;
        this.flag5 = flag5;
        this.flag6 = flag6;
        this.function07 = function07;
        this.function08 = function08;
        this.function14 = function14;
        this.function09 = function09;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer)p1;
        ((Integer)p2).getClass();
        // Only the first word gets bit 0, the Compose force flag, so the restarted call runs
        // instead of skipping.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.changed|1);
        int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        int i3 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
        // Arguments follow field order, then the Composer, then the three normalized words,
        // matching renderTopNavigationLayer's slots.
        SolraTroScreenKt.renderTopNavigationLayer(boxScope, canvasState, this.paddingValues, flag, function1, function0, function02, flag2, flag3, flag4, function03, function12, function04, function13, this.function05, function06, flag5, flag6, function07, function08, function14, function09, composer, i, i2, i3);
        return Unit.INSTANCE;
    }
}

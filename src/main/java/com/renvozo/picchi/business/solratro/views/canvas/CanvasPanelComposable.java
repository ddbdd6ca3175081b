/*
 * Stores the arguments of one SingleImageCanvas call: a display state, an analysis item, a flag,
 * padding, two strings and two callbacks. Invoke replays them with the restart Composer and
 * ignores its Integer argument. It passes a single change mask, since no defaults mask is kept for
 * this call.
 */
package com.renvozo.picchi.business.solratro.views.canvas;

import agent.display.AnalysisState;
import agent.display.ConversationDisplayState;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Restart block that re-runs SingleImageCanvas on recomposition.
public final class CanvasPanelComposable implements Function2<Composer, Integer, Unit> {
    public final AnalysisState $itemData;
    public final Modifier $modifier;
    public final ConversationDisplayState $panelState;
    public final boolean $enabled;
    public final PaddingValues $contentPadding;
    public final String $title;
    public final String $subtitle;
    public final Function1<? super AnalysisState, Unit> $onClick;
    public final Function0<Unit> $onLongClick;
    public final int $$changed;

    /**
     * The constructor takes the display state before the item, matching the order in which invoke
     * forwards them; the different field declaration order has no effect.
     */
    public CanvasPanelComposable(Modifier modifier, ConversationDisplayState conversationDisplayState, AnalysisState analysisState, boolean z, PaddingValues paddingValues, String str, String str2, Function1<? super AnalysisState, Unit> function1, Function0<Unit> function0, int i2) {
        this.$modifier = modifier;
        this.$panelState = conversationDisplayState;
        this.$itemData = analysisState;
        this.$enabled = z;
        this.$contentPadding = paddingValues;
        this.$title = str;
        this.$subtitle = str2;
        this.$onClick = function1;
        this.$onLongClick = function0;
        // Change mask captured at call time; invoke ORs in 1 and runs it through
        // updateChangedFlags.
        this.$$changed = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Composer composer, Integer num) {
        SingleImageCanvasKt.SingleImageCanvas(this.$modifier, this.$panelState, this.$itemData, this.$enabled, this.$contentPadding, this.$title, this.$subtitle, this.$onClick, this.$onLongClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}

/*
 * Captures the arguments of one MultiImageGridCanvas call, along with its change and defaults
 * masks: the list, the selected item, padding, two flags, an item content lambda and five
 * callbacks. When Compose restarts the scope it calls invoke with a fresh Composer, and invoke
 * forwards every captured value in the original order. The Integer passed to invoke is not read.
 */
package com.renvozo.picchi.business.solratro.views.canvas;

import agent.display.AnalysisState;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Restart block that re-runs MultiImageGridCanvas on recomposition.
public final class CanvasGridComposable implements Function2<Composer, Integer, Unit> {
    public final Modifier $modifier;
    public final List<AnalysisState> $items;
    public final AnalysisState $itemData;
    public final PaddingValues $contentPadding;
    public final boolean $enabled;
    public final boolean $expanded;
    public final Function2<? super AnalysisState, ? super Integer, Unit> $content;
    public final Function0<Unit> $onAdd;
    public final Function0<Unit> $onRefresh;
    public final Function1<? super AnalysisState, Unit> $onSelect;
    public final Function1<? super AnalysisState, Unit> $onRemove;
    public final Function1<? super AnalysisState, Unit> $onMove;
    /**
     * Change mask of the original call; bit 0 is added on replay so the callee treats the rerun as
     * forced.
     */
    public final int $$changed;
    /**
     * Defaults mask that tells the callee which parameters were left out and should take their
     * default values.
     */
    public final int $$default;

    public CanvasGridComposable(Modifier modifier, List<AnalysisState> list, AnalysisState analysisState, PaddingValues paddingValues, boolean z, boolean z2, Function2<? super AnalysisState, ? super Integer, Unit> function2, Function0<Unit> function0, Function0<Unit> function02, Function1<? super AnalysisState, Unit> function1, Function1<? super AnalysisState, Unit> function12, Function1<? super AnalysisState, Unit> function13, int i2, int i3) {
        this.$modifier = modifier;
        this.$items = list;
        this.$itemData = analysisState;
        this.$contentPadding = paddingValues;
        this.$enabled = z;
        this.$expanded = z2;
        this.$content = function2;
        this.$onAdd = function0;
        this.$onRefresh = function02;
        this.$onSelect = function1;
        this.$onRemove = function12;
        this.$onMove = function13;
        this.$$changed = i2;
        this.$$default = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Composer composer, Integer num) {
        // Both masks go through updateChangedFlags, but only the change mask gets bit 0; the
        // defaults mask keeps its bits as captured.
        MultiImageGridCanvasKt.MultiImageGridCanvas(this.$modifier, this.$items, this.$itemData, this.$contentPadding, this.$enabled, this.$expanded, this.$content, this.$onAdd, this.$onRefresh, this.$onSelect, this.$onRemove, this.$onMove, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$default));
        return Unit.INSTANCE;
    }
}

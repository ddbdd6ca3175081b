/*
 * Freezes one MultiImageSingleViewCanvas call so Compose can rerun it when the scope is
 * invalidated: its items, selected item and index, the view model, padding, empty-state text and
 * two callbacks. Invoke takes the Composer supplied on restart and ignores the Integer. The
 * captured fields are final, so each rerun sees the values from the original call.
 */
package com.renvozo.picchi.business.solratro.views.canvas;

import agent.display.AnalysisState;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Restart block that re-runs MultiImageSingleViewCanvas on recomposition.
public final class CanvasListComposable implements Function2<Composer, Integer, Unit> {
    public final Modifier $modifier;
    public final List<AnalysisState> $items;
    public final AnalysisState $itemData;
    /**
     * Index forwarded as captured; nothing here checks it against the size of $items, so its valid
     * range is whatever the callee accepts.
     */
    public final int $selectedIndex;
    public final SolraTroViewModel $viewModel;
    public final boolean $expanded;
    public final PaddingValues $contentPadding;
    public final String $emptyMessage;
    public final Function1<? super AnalysisState, Unit> $onSelect;
    public final Function0<Unit> $onAction;
    /**
     * Change mask of the original call; it is rewritten by updateChangedFlags on each replay.
     */
    public final int $$changed;
    /**
     * Defaults mask; unlike the grid and swipe restart blocks, invoke hands it on without passing
     * it through updateChangedFlags.
     */
    public final int $$default;

    public CanvasListComposable(Modifier modifier, List<AnalysisState> list, AnalysisState analysisState, int i2, SolraTroViewModel solraTroViewModel, boolean z, PaddingValues paddingValues, String str, Function1<? super AnalysisState, Unit> function1, Function0<Unit> function0, int i3, int i4) {
        this.$modifier = modifier;
        this.$items = list;
        this.$itemData = analysisState;
        this.$selectedIndex = i2;
        this.$viewModel = solraTroViewModel;
        this.$expanded = z;
        this.$contentPadding = paddingValues;
        this.$emptyMessage = str;
        this.$onSelect = function1;
        this.$onAction = function0;
        this.$$changed = i3;
        this.$$default = i4;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Composer composer, Integer num) {
        // Bit 0 on the first mask forces recomposition on restart. The defaults mask is passed
        // unchanged, and the view model is the captured instance.
        MultiImageSingleViewCanvasKt.MultiImageSingleViewCanvas(this.$modifier, this.$items, this.$itemData, this.$selectedIndex, this.$viewModel, this.$expanded, this.$contentPadding, this.$emptyMessage, this.$onSelect, this.$onAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}

/*
 * Repeats a call to AgentRunningContentKtKt.GridAgentRunning with the captured selected index,
 * cell size, processing stage, items, click and cancel callbacks and per-item content, so that
 * Compose can restart that grid with a new Composer. invoke forces a changed mask from the stored
 * one and forwards the fields in constructor order.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.businessv2.model.ConversationProcessingStage;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProcessingStageContent implements Function2 {
    public final Modifier $modifier;
    /**
     * A boxed Integer, so it may be null, and it is passed on as is.
     */
    public final Integer $selectedIndex;
    /**
     * Passed through as a raw float, with no unit conversion in this class.
     */
    public final float $cellPx;
    public final ConversationProcessingStage $state;
    public final List $items;
    public final Function0 $onClick;
    public final Function2 $itemContent;
    public final Function0 $onCancel;
    public final int $$changed;

    public ProcessingStageContent(Modifier modifier, Integer num, float f, ConversationProcessingStage conversationProcessingStage, List list, Function0 function0, Function2 function2, Function0 function02, int i) {
        this.$modifier = modifier;
        this.$selectedIndex = num;
        this.$cellPx = f;
        this.$state = conversationProcessingStage;
        this.$items = list;
        this.$onClick = function0;
        this.$itemContent = function2;
        this.$onCancel = function02;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The force bit is set so the grid body runs even with unchanged inputs.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        AgentRunningContentKtKt.GridAgentRunning(this.$modifier, this.$selectedIndex, this.$cellPx, this.$state, this.$items, this.$onClick, this.$itemContent, this.$onCancel, composer, updateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}

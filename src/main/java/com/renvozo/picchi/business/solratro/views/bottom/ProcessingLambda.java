/*
 * Captures the arguments of one AgentRunningContentKtKt.RunningContent call, including a float, a
 * boxed Integer and Long, a stage and a view state. It repeats that call with the Composer passed
 * to invoke. Construction only copies references, and invoke forwards them in constructor order
 * and returns Unit.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import agent.display.ConversationViewState;

import com.renvozo.picchi.businessv2.model.ConversationProcessingStage;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProcessingLambda implements Function2 {

    public final int $changed;

    public final int $changed1;

    public final Function2 $content;

    public final Integer $count;

    public final boolean $isSelected;

    public final String $label;

    public final Modifier $modifier;

    public final Function0 $onClick;

    public final Function0 $onDismiss;

    public final float $spacing;

    public final ConversationProcessingStage $stage;

    public final ConversationViewState $state;

    public final Long $timestamp;
    public final List $items;

    /**
     * The Integer and Long parameters are stored boxed, so null is kept and forwarded rather than
     * unboxed here. The float f becomes $spacing and goes second in the call.
     */
    public ProcessingLambda(Modifier modifier, float f, List list, Integer num, String str, boolean z, Long l, ConversationProcessingStage conversationProcessingStage, ConversationViewState conversationViewState, Function0 function0, Function2 function2, Function0 function02, int i, int i2) {
        this.$modifier = modifier;
        this.$spacing = f;
        this.$items = list;
        this.$count = num;
        this.$label = str;
        this.$isSelected = z;
        this.$timestamp = l;
        this.$stage = conversationProcessingStage;
        this.$state = conversationViewState;
        this.$onClick = function0;
        this.$content = function2;
        this.$onDismiss = function02;
        this.$changed = i;
        this.$changed1 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Both masks pass through updateChangedFlags, and the first also has bit 0 set: a stored 5
        // stays updateChangedFlags(5) because that bit is already on. The trailing literal 0 is
        // sent on every call.
        AgentRunningContentKtKt.RunningContent(this.$modifier, this.$spacing, this.$items, this.$count, this.$label, this.$isSelected, this.$timestamp, this.$stage, this.$state, this.$onClick, this.$content, this.$onDismiss, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$changed1), 0);
        return Unit.INSTANCE;
    }
}

/*
 * Repeats AgentRunningContentKtKt.ProcessingHintBar with a captured Modifier and
 * ConversationProcessingStage on the Composer given to invoke, setting bit 0 of the stored mask
 * before updateChangedFlags. The int argument must be an Integer but is otherwise unused.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.businessv2.model.ConversationProcessingStage;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProcessingStageLambda implements Function2 {

    public final int $$changed;

    public final Modifier $modifier;

    /**
     * The stage is forwarded exactly as stored, null included.
     */
    public final ConversationProcessingStage $stage;

    public ProcessingStageLambda(Modifier modifier, ConversationProcessingStage conversationProcessingStage, int i) {
        this.$modifier = modifier;
        this.$stage = conversationProcessingStage;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        AgentRunningContentKtKt.ProcessingHintBar(this.$modifier, this.$stage, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}

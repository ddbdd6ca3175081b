/*
 * Re-runs AgentRunningContentKt.ProcessingHintBar for the captured modifier and processing stage
 * whenever Compose restarts that scope with a new Composer.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.businessv2.model.ConversationProcessingStage;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StageContentLambda implements Function2 {
    public final Modifier $modifier;
    public final ConversationProcessingStage $stage;
    public final int $$changed;

    /**
     * The mask is the last constructor parameter here.
     */
    public StageContentLambda(Modifier modifier, ConversationProcessingStage conversationProcessingStage, int i) {
        this.$modifier = modifier;
        this.$stage = conversationProcessingStage;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Setting the low bit forces ProcessingHintBar to run its body on this pass; unlike the
        // error-content calls, no trailing extra int is passed.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        AgentRunningContentKt.ProcessingHintBar(this.$modifier, this.$stage, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

/*
 * Holds the arguments of one HomeCardsKt.ProcessingStageIndicator call so that Compose can run the
 * same call again when its scope recomposes. Invoke receives the Composer and replays the stored
 * modifier, spacing, stage and label unchanged.
 */
package com.renvozo.picchi.business.solratro.views.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.businessv2.model.ConversationProcessingStage;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProcessingStageComposable implements Function2 {
    public final Modifier modifier;
    public final float spacing;
    public final ConversationProcessingStage stage;
    public final String label;
    /**
     * Changed-bit mask captured from the first call. It is reused on every replay in place of the
     * mask that Compose passes to invoke.
     */
    public final int changedFlags;

    public ProcessingStageComposable(Modifier modifier, float spacing, ConversationProcessingStage stage, String label, int changedFlags) {
        this.modifier = modifier;
        this.spacing = spacing;
        this.stage = stage;
        this.label = label;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changed) {
        // The second argument is only unboxed and its value is dropped, so a non-Integer argument
        // fails the cast.
        Composer composer = (Composer) composerObject;
        ((Integer) changed).intValue();
        // OR-ing in 1 sets Compose's force bit so the indicator is not skipped; a captured mask of
        // 6 becomes 7 before updateChangedFlags rewrites it for the new call.
        int flags = this.changedFlags | 1;
        HomeCardsKt.ProcessingStageIndicator(this.modifier, this.spacing, this.stage, this.label, composer, RecomposeScopeImplKt.updateChangedFlags(flags));
        return Unit.INSTANCE;
    }
}

/*
 * Replays a renderSingleImageGeneratingMask call with the stored modifier, size, stage and label
 * each time Compose invokes it. Unlike the action variant, no click handler is stored or passed.
 * The composer arrives as an untyped Object and is cast. The second invoke argument is ignored,
 * and the stored token, OR-ed with 1, supplies the flags through updateChangedFlags.
 */
package com.renvozo.picchi.business.solratro.views.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.businessv2.model.ConversationProcessingStage;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConversationStageComposable implements Function2 {
    public ConversationStageComposable(final Modifier modifier,
                                final float size,
                                final ConversationProcessingStage stage,
                                final String label,
                                final int token) {
        this.modifier = modifier;
        this.size = size;
        this.stage = stage;
        this.label = label;
        this.token = token;
    }

    @Override
    public final Object invoke(final Object $composer,
                       final Object $changed) {
        OverlayMaskKtKt.renderSingleImageGeneratingMask(modifier,
                size,
                stage,
                label,
                (Composer) $composer,
                RecomposeScopeImplKt.updateChangedFlags(token | 1), 0);
        return Unit.INSTANCE;
    }

    public final Modifier modifier;
    public final float size;
    public final ConversationProcessingStage stage;
    public final String label;
    public final int token;
}

/*
 * Stores the arguments for renderGeneratingMask and replays them when Compose calls invoke with a
 * composer. The modifier, size, stage, click handler and label are passed through in order, then
 * the composer, the adjusted flags and a trailing 0. The incoming second argument of invoke is not
 * read. The flags come from the stored token with bit 0 set, passed through updateChangedFlags.
 */
package com.renvozo.picchi.business.solratro.views.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.businessv2.model.ConversationProcessingStage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConversationStageActionComposable implements Function2 {
    public ConversationStageActionComposable(final Modifier modifier,
                                      final float size,
                                      final ConversationProcessingStage stage,
                                      final Function0 onClick,
                                      final String label,
                                      final int token) {
        this.modifier = modifier;
        this.size = size;
        this.stage = stage;
        this.onClick = onClick;
        this.label = label;
        this.token = token;
    }

    @Override
    public final Object invoke(final Object $composer, final Object $changed) {
        OverlayMaskKtKt.renderGeneratingMask(modifier,
                size,
                stage,
                onClick,
                label,
                (Composer) $composer,
                RecomposeScopeImplKt.updateChangedFlags(token | 1), 0);
        // Function2 requires an Object result, and Unit.INSTANCE is the Kotlin no-value result
        // returned here.
        return Unit.INSTANCE;
    }

    public final Modifier modifier;
    public final float size;
    public final ConversationProcessingStage stage;
    public final Function0 onClick;
    public final String label;
    public final int token;
}

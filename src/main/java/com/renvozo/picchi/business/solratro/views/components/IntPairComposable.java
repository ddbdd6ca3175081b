/*
 * Replays renderCommonSingleFailedMask with the stored modifier, a nullable boxed ownerId and a
 * primitive secondaryId. Invoke ignores its second argument and casts the composer. It then passes
 * token | 1 through updateChangedFlags, followed by a trailing 0, and returns Unit.
 */
package com.renvozo.picchi.business.solratro.views.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IntPairComposable implements Function2 {
    public IntPairComposable(final Modifier modifier, final Integer ownerId,
                      final int secondaryId, final int token) {
        this.modifier = modifier;
        this.ownerId = ownerId;
        this.secondaryId = secondaryId;
        this.token = token;
    }

    @Override
    public final Object invoke(final Object $composer,
                       final Object $changed) {
        OverlayMaskKtKt.renderCommonSingleFailedMask(modifier, ownerId, secondaryId, (Composer) $composer,
                RecomposeScopeImplKt.updateChangedFlags(token | 1), 0);
        return Unit.INSTANCE;
    }

    public final Modifier modifier;
    /**
     * Boxed so a null can reach the render call; no unboxing happens in this class.
     */
    public final Integer ownerId;
    public final int secondaryId;
    public final int token;
}

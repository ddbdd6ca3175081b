/*
 * Replays renderOverlayText with the stored title whenever Compose invokes it, returning Unit. The
 * flags come from the stored token with bit 0 set, passed through updateChangedFlags. The second
 * invoke argument is unused.
 */
package com.renvozo.picchi.business.solratro.views.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StringComposable implements Function2 {
    public StringComposable(final String title, final int token) {
        this.title = title;
        this.token = token;
    }

    @Override
    public final Object invoke(final Object $composer,
                       final Object $changed) {
        OverlayMaskKtKt.renderOverlayText(title, (Composer) $composer,
                RecomposeScopeImplKt.updateChangedFlags(token | 1));
        return Unit.INSTANCE;
    }

    public final String title;
    public final int token;
}

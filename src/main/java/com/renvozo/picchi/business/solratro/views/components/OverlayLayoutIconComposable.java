/*
 * Replays renderNotCompliantMask with the stored modifier, optional icon resource and
 * OverlayLayoutType, without any callbacks. Invoke ignores its second argument and casts the
 * composer. It sets bit 0 on the stored token before updateChangedFlags, passes 0 last, and
 * returns Unit.
 */
package com.renvozo.picchi.business.solratro.views.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OverlayLayoutIconComposable implements Function2 {
    public OverlayLayoutIconComposable(final Modifier modifier, final Integer iconResId,
                                final OverlayLayoutType type, final int token) {
        this.modifier = modifier;
        this.iconResId = iconResId;
        this.type = type;
        this.token = token;
    }

    @Override
    public final Object invoke(final Object $composer,
                       final Object $changed) {
        // The icon stays a boxed Integer all the way into the call, so a null is forwarded as is.
        OverlayMaskKtKt.renderNotCompliantMask(modifier, iconResId, type, (Composer) $composer,
                RecomposeScopeImplKt.updateChangedFlags(token | 1), 0);
        return Unit.INSTANCE;
    }

    public final Modifier modifier;
    public final Integer iconResId;
    public final OverlayLayoutType type;
    public final int token;
}

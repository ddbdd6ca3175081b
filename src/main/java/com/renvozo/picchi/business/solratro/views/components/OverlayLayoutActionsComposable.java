/*
 * Replays renderCommonFailedMask each time Compose invokes it, passing the stored modifier,
 * nullable icon resource, layout type, primary and secondary callbacks, and label. The two
 * callbacks keep the order they were given to the constructor, onPrimary before onSecondary.
 * Swapping those constructor arguments therefore swaps which handler the mask wires to each
 * position. The composer is cast from Object, the flags come from token | 1 through
 * updateChangedFlags, and a trailing 0 follows.
 */
package com.renvozo.picchi.business.solratro.views.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OverlayLayoutActionsComposable implements Function2 {
    public OverlayLayoutActionsComposable(final Modifier modifier, final Integer iconResId,
                                   final OverlayLayoutType type,
                                   final Function0 onPrimary,
                                   final Function0 onSecondary,
                                   final String label, final int token) {
        this.modifier = modifier;
        this.iconResId = iconResId;
        this.type = type;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.label = label;
        this.token = token;
    }

    @Override
    public final Object invoke(final Object $composer,
                       final Object $changed) {
        OverlayMaskKtKt.renderCommonFailedMask(modifier, iconResId, type,
                onPrimary, onSecondary, label, (Composer) $composer,
                RecomposeScopeImplKt.updateChangedFlags(token | 1), 0);
        return Unit.INSTANCE;
    }

    public final Modifier modifier;
    public final Integer iconResId;
    public final OverlayLayoutType type;
    public final Function0 onPrimary;
    public final Function0 onSecondary;
    public final String label;
    public final int token;
}

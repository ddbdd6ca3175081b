/*
 * Replays renderOverlayMask from OverlayMaskKt with the stored modifier, enabled and selected
 * flags, item state, single-click and double-click handlers, and label. Invoke casts the composer
 * and runs token OR 1 through updateChangedFlags. The result is passed as the final argument, with
 * nothing after it.
 */
package com.renvozo.picchi.business.solratro.views.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import display.ItemState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleComposable implements Function2 {
    public ToggleComposable(final Modifier modifier,
                     final boolean enabled, final boolean selected,
                     final ItemState state,
                     final Function0 onClick,
                     final Function0 onDoubleClick,
                     final String label,
                     final int token) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.selected = selected;
        this.state = state;
        this.onClick = onClick;
        this.onDoubleClick = onDoubleClick;
        this.label = label;
        this.token = token;
    }

    @Override
    public final Object invoke(final Object $composer,
                       final Object $changed) {
        // The two booleans go in enabled-then-selected order, and the two handlers go in
        // click-then-double-click order. Swapping either pair at construction swaps their roles in
        // the mask.
        OverlayMaskKt.renderOverlayMask(
                modifier,
                enabled,
                selected,
                state,
                onClick,
                onDoubleClick,
                label,
                (Composer) $composer,
                RecomposeScopeImplKt.updateChangedFlags(token | 1)
        );
        return Unit.INSTANCE;
    }

    public final Modifier modifier;
    public final boolean enabled;
    public final boolean selected;
    public final ItemState state;
    public final Function0 onClick;
    public final Function0 onDoubleClick;
    public final String label;
    public final int token;
}

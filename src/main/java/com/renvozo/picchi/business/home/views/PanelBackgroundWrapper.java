/*
 * Replays HomeSupplementViewComposablesKtKt.HomeSupplementTopNavigationButton with a stored
 * enabled flag, two callbacks and a modifier, adding the Composer passed to invoke.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PanelBackgroundWrapper implements Function2 {
    public final boolean isEnabled;
    public final Function0 onClick;
    public final Function0 onDismiss;
    public final Modifier modifier;
    public final int updateFlags;

    /**
     * The constructor order (flags, modifier, onClick, onDismiss, isEnabled) is not the call
     * order. Invoke passes isEnabled, onClick, onDismiss and modifier, then the Composer and the
     * flags with bit 0 set and converted.
     */
    public PanelBackgroundWrapper(int updateFlags, Modifier modifier, Function0 onClick, Function0 onDismiss, boolean isEnabled) {
        this.isEnabled = isEnabled;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.updateFlags = updateFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Number) o1).getClass();
        HomeSupplementViewComposablesKtKt.HomeSupplementTopNavigationButton(isEnabled, onClick, onDismiss, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(updateFlags | 1));
        return Unit.INSTANCE;
    }
}

/*
 * Replays HomeViewComposables.HomeFindInspirationsButton with a stored modifier and click
 * callback, taking the Composer from the first invoke argument.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ForwardingContent implements Function2 {
    public final Function0 onClick;
    public final Modifier modifier;
    public final int updateFlags;

    /**
     * The argument order is flags, modifier, onClick, the same order HomeFindInspirationsButton
     * receives them in, with the Composer placed after the converted flags.
     */
    public ForwardingContent(int updateFlags, Modifier modifier, Function0 onClick) {
        this.onClick = onClick;
        this.modifier = modifier;
        this.updateFlags = updateFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).getClass();
        HomeViewComposables.HomeFindInspirationsButton(
                RecomposeScopeImplKt.updateChangedFlags(updateFlags | 1), (Composer) obj, modifier, onClick);
        return Unit.INSTANCE;
    }
}

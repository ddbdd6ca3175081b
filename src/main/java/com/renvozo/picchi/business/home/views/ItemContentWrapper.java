/*
 * Replays LoraNotificationBottomViewKt.LoraInputAdjustmentNotification with a stored title,
 * subtitle, click and long-click callbacks and a modifier, adding the Composer given to invoke.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ItemContentWrapper implements Function2 {
    public final String title;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final String subtitle;
    public final Modifier modifier;
    public final int updateFlags;

    /**
     * The two strings are separated by the callbacks here and keep that order in the call: title,
     * onClick, onLongClick, subtitle, modifier.
     */
    public ItemContentWrapper(String title, Function0 onClick, Function0 onLongClick,
            String subtitle, Modifier modifier, int updateFlags) {
        this.title = title;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.subtitle = subtitle;
        this.modifier = modifier;
        this.updateFlags = updateFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Number) o1).getClass();
        // The flags word gets bit 0 set before updateChangedFlags, so a stored 4 becomes
        // updateChangedFlags(5).
        LoraNotificationBottomViewKt.LoraInputAdjustmentNotification(
                title, onClick, onLongClick, subtitle, modifier, composer,
                RecomposeScopeImplKt.updateChangedFlags(updateFlags | 1));
        return Unit.INSTANCE;
    }
}

/*
 * Replays an AgreementClickListener.ActionItem call when its Compose scope restarts. All six
 * captured values are stored unchanged. When invoke is called, it passes them through in
 * constructor order, adding the composer and the changed flags with bit 0 set.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SidebarActionItemContent implements Function2 {
    public final boolean enabled;
    public final String label;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Modifier modifier;
    public final int changedFlags;

    public SidebarActionItemContent(boolean enabled, String label, Function0 onClick, Function0 onLongClick, Modifier modifier, int changedFlags) {
        this.enabled = enabled;
        this.label = label;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object startRestartGroup) {
        ((Integer) startRestartGroup).getClass();
        // ORing in 1 sets the force bit, so the replayed ActionItem runs its body and does not
        // skip it as unchanged.
        int update = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AgreementClickListener.ActionItem(this.enabled, this.label, this.onClick, this.onLongClick, this.modifier, (Composer) composer, update);
        return Unit.INSTANCE;
    }
}

/*
 * Re-invokes StartRemoveCapsule with the modifier, click handler and enabled flag stored at
 * creation. Invoke never reads its second argument, so the stored mask alone shapes the call.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentBoxFunction implements Function2 {
    public final boolean enabled;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int flags;

    /**
     * The constructor takes flags first and enabled last, the reverse of the order
     * StartRemoveCapsule uses. Callers must match this order.
     */
    public ContentBoxFunction(int flags, Modifier modifier, Function0 onClick, boolean enabled) {
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Arguments are reordered to modifier, onClick, enabled, and the force bit is set on
        // flags.
        AldeDexContentViewKtKt.StartRemoveCapsule(this.modifier, this.onClick, this.enabled, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}

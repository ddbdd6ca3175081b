/*
 * Stores the arguments of one FullScreenAlertOverlay call so it can be run again later without its
 * caller. Invoking it with a Composer calls FullScreenAlertOverlay with the same cancelable flag,
 * alert data, dismiss callback and title.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AlertDialogRecompose implements Function2 {
    public final AlertInfo $alertInfo;
    public final boolean $cancelable;
    public final int $$changed;
    public final int $$default;
    public final Function0<Unit> $onDismiss;
    public final String $title;

    public AlertDialogRecompose(boolean cancelable, AlertInfo alertInfo, Function0<Unit> onDismiss, String title, int changed, int defaults) {
        this.$cancelable = cancelable;
        this.$alertInfo = alertInfo;
        this.$onDismiss = onDismiss;
        this.$title = title;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    private void invoke(Composer $composer, int it) {
        // The stored change mask has its lowest bit set before it goes through updateChangedFlags.
        // The default mask is passed on exactly as stored.
        FullScreenAlertOverlayKt.FullScreenAlertOverlay(this.$cancelable, this.$alertInfo, this.$onDismiss, this.$title, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
    }
}

/*
 * Acts as the Compose recomposition callback for
 * OperationalPopupCoordinatorKt.OperationalPopupEffect. It stores the trigger position, event
 * callback, enabled flag and changed mask. Each invoke() with a Composer replays the effect call
 * with those values and returns Unit. It behaves the same as OperationalPopupOverlayContent; the
 * two differ only in field order.
 */
package com.renvozo.picchi.business.common.operationpopup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.operationalpopup.OperationalPopupTriggerPosition;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class OperationalPopupContent implements Function2 {
    public final Function1 onEvent;
    public final boolean enabled;
    public final OperationalPopupTriggerPosition position;
    public final int changed;

    public OperationalPopupContent(OperationalPopupTriggerPosition position, Function1 onEvent, boolean enabled, int changed) {
        this.position = position;
        this.onEvent = onEvent;
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Setting bit 0 forces the effect to run again rather than skip; the incoming changed int
        // is discarded.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        OperationalPopupCoordinatorKt.OperationalPopupEffect(this.position, this.onEvent, this.enabled, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

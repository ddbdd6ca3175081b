/*
 * Has the same shape and behaviour as OperationPopupContent: it keeps a trigger position, an
 * action callback, a dismissible flag and a flags int. Each invoke re-issues
 * OperationalPopupEffect with those values and the Composer passed in.
 */
package com.renvozo.picchi.business.common.operationpopup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.operationalpopup.OperationalPopupTriggerPosition;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class OperationPopupOverlay implements Function2 {
    public final OperationalPopupTriggerPosition triggerPosition;
    public final Function1 onAction;
    public final boolean dismissible;
    public final int updateFlags;

    public OperationPopupOverlay(OperationalPopupTriggerPosition triggerPosition, Function1 onAction, boolean dismissible, int updateFlags) {
        this.triggerPosition = triggerPosition;
        this.onAction = onAction;
        this.dismissible = dismissible;
        this.updateFlags = updateFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The first argument must be a Composer. The second is only cast to Number, so its value
        // has no effect, but null or any other type throws.
        Composer composer = (Composer) o;
        ((Number) o1).getClass();
        // Bit 0 of the stored flags is set before conversion, so a stored 2 reaches the effect as
        // updateChangedFlags(3).
        OperationalPopupCoordinatorKt.OperationalPopupEffect(triggerPosition, onAction, dismissible, composer, RecomposeScopeImplKt.updateChangedFlags(updateFlags | 1));
        return Unit.INSTANCE;
    }
}

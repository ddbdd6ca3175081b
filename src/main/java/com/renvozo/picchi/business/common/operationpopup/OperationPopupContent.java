/*
 * Packages the arguments of an OperationalPopupCoordinatorKt.OperationalPopupEffect call so they
 * can be replayed. The constructor stores the trigger position, action callback, dismissible flag
 * and a flags int, and each invoke passes them back unchanged together with the Composer it is
 * given.
 */
package com.renvozo.picchi.business.common.operationpopup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.operationalpopup.OperationalPopupTriggerPosition;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class OperationPopupContent implements Function2 {
    public final OperationalPopupTriggerPosition triggerPosition;
    public final Function1 onAction;
    public final boolean dismissible;
    /**
     * The flags word stored with the other arguments. Invoke sets its lowest bit and runs it
     * through RecomposeScopeImplKt.updateChangedFlags before passing it on.
     */
    public final int updateFlags;

    public OperationPopupContent(OperationalPopupTriggerPosition triggerPosition, Function1 onAction, boolean dismissible, int updateFlags) {
        this.triggerPosition = triggerPosition;
        this.onAction = onAction;
        this.dismissible = dismissible;
        this.updateFlags = updateFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Callers must pass a Composer first and a Number second. The Number is only cast and then
        // discarded, so a null or non-Number second argument throws before the effect runs.
        Composer composer = (Composer) o;
        ((Number) o1).getClass();
        OperationalPopupCoordinatorKt.OperationalPopupEffect(triggerPosition, onAction, dismissible, composer, RecomposeScopeImplKt.updateChangedFlags(updateFlags | 1));
        return Unit.INSTANCE;
    }
}

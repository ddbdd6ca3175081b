/*
 * Turns an OperationalPopupItem into the key that
 * OperationalPopupCase$recordTriggerAndGetAvailableOperationalPopups$2.keyOf returns. Other input
 * types throw ClassCastException.
 */
package com.renvozo.picchi.business.operationalpopup;

import kotlin.jvm.functions.Function1;

public final class OperationalPopupMapper implements Function1 {
    @Override
    public final Object invoke(Object it) {
        return OperationalPopupCase$recordTriggerAndGetAvailableOperationalPopups$2.keyOf((OperationalPopupItem) it);
    }
}

/*
 * Zero-argument callback that rewinds the shared session's edit history to its current point; when
 * the session use case holds no history it does nothing.
 */
package com.renvozo.picchi.business.aldedex.usecase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SessionEndAction implements Function0 {
    public SessionEndAction() {
    }

    @Override
    public final Object invoke() {
        EditHistory editHistory = AldeDexSessionUseCase.INSTANCE.getEditHistory();
        if (editHistory != null) {
            editHistory.resetToCurrent();
        }
        return Unit.INSTANCE;
    }
}

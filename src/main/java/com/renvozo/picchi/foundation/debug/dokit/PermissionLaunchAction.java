/*
 * Callback that calls a on the captured d_2 launcher with the value returned by k_2.a(), then
 * returns Unit.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PermissionLaunchAction implements Function0 {

    public final androidx.activity.compose.d_2 launcher;

    public PermissionLaunchAction(androidx.activity.compose.d_2 launcher) {
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        this.launcher.a(androidx.activity.result.k_2.a());
        return Unit.INSTANCE;
    }
}

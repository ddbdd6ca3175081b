/*
 * Creates a new AppStartup instance on every invoke.
 */
package com.renvozo.picchi.foundation.initial;

import kotlin.jvm.functions.Function0;

public final class AppStartupFactory implements Function0 {

    @Override
    public final Object invoke() {
        return new AppStartup();
    }
}

/*
 * Kotlin three-argument function that casts its arguments and forwards them to
 * IOOfficer.logSample.
 */
package com.renvozo.library.appcia.io;

import kotlin.jvm.functions.Function3;

public final class IOOfficerBridge implements Function3 {
    @Override
    public final Object invoke(Object value, Object ratio, Object flag) {
        return IOOfficer.logSample((Long) value, (Double) ratio, (Boolean) flag);
    }
}

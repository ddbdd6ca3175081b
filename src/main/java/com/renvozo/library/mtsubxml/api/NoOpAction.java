/*
 * Kotlin no-argument function with no side effects; invoking it only returns Unit.
 */
package com.renvozo.library.mtsubxml.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}

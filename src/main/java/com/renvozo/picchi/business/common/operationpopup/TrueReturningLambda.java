/*
 * A no-argument function object whose every invoke returns Boolean.TRUE.
 */
package com.renvozo.picchi.business.common.operationpopup;

import kotlin.jvm.functions.Function0;

public final class TrueReturningLambda implements Function0 {
    @Override
    public final Object invoke() {
        return Boolean.TRUE;
    }
}

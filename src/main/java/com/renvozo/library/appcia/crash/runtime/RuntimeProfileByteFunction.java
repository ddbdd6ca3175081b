/*
 * One-argument Kotlin function that casts its argument to Byte and returns
 * RuntimeProfileCache.formatByte of it.
 */
package com.renvozo.library.appcia.crash.runtime;

import kotlin.jvm.functions.Function1;

public final class RuntimeProfileByteFunction implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return RuntimeProfileCache.formatByte((Byte) obj);
    }
}

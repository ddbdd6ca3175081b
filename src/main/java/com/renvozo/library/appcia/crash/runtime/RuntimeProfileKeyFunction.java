/*
 * One-argument Kotlin function that casts its argument to String and returns
 * RuntimeProfileCache.parseKey of it.
 */
package com.renvozo.library.appcia.crash.runtime;

import kotlin.jvm.functions.Function1;

public final class RuntimeProfileKeyFunction implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return RuntimeProfileCache.parseKey((String) obj);
    }
}

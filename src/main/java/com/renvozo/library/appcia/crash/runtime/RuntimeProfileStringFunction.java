/*
 * One-argument Kotlin function whose action depends on kind.
 */
package com.renvozo.library.appcia.crash.runtime;

import androidx.compose.material3.e3_2;

import kotlin.jvm.functions.Function1;

public final class RuntimeProfileStringFunction implements Function1 {
    public final int kind;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 casts the argument to String and returns RuntimeProfileCache.parseLine of
                // it.
                return RuntimeProfileCache.parseLine((String) obj);
            default:
                // Any nonzero kind passes 0, the cast argument and the literal "cursor" to e3_2.b.
                return e3_2.b(0, (O0.c_2) obj, "cursor");
        }
    }

    public RuntimeProfileStringFunction(int i) {
        this.kind = i;
    }
}

/*
 * Function1 that casts its argument to a NextFrameEndAwaiter, hands it to
 * NextFrameEndCallbackQueue.b and returns that result.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function1;

public final class J_2 implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return NextFrameEndCallbackQueue.b((NextFrameEndCallbackQueue.NextFrameEndAwaiter) obj);
    }
}

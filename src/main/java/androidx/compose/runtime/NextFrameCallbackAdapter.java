/*
 * Forwards a NextFrameEndCallbackQueue.NextFrameEndAwaiter to NextFrameEndCallbackQueue.b and
 * returns its result.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function1;

public final class NextFrameCallbackAdapter implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return NextFrameEndCallbackQueue.b((NextFrameEndCallbackQueue.NextFrameEndAwaiter) obj);
    }
}

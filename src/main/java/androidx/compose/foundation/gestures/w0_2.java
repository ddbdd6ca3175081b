/*
 * Adapts a Long argument to a Function1 by casting it and returning the result of
 * MouseWheelScrollingLogic$busyReceive$2$job$1.e unchanged.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function1;

public final class w0_2 implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        Object result;
        result = MouseWheelScrollingLogic$busyReceive$2$job$1.e((Long) obj);
        return result;
    }
}

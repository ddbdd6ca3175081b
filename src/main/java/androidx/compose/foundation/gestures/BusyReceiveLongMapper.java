/*
 * Casts the argument to Long and returns the result of the busy-receive job class's static e.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function1;

public final class BusyReceiveLongMapper implements Function1 {
    @Override
    public final Object invoke(Object value) {
        return MouseWheelScrollingLogic$busyReceive$2$job$1.e((Long) value);
    }
}

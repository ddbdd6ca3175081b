package androidx.compose.foundation.gestures;

import androidx.compose.ui.layout.LayoutCoordinates;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.u0_2;

// The kind selects which callback this instance runs on its target.
public final class TargetedLayoutCallback implements Function1 {
    public final int kind;
    public final Object target;

    /**
     * The target's type must match the kind: a ScrollableNode for kind 0, the session otherwise.
     */
    public TargetedLayoutCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        // Kind 0 also needs a LayoutCoordinates argument; every other kind takes the session
        // branch.
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (kind) {
            default:
                io.ktor.client.plugins.sse.f_2 session = (io.ktor.client.plugins.sse.f_2) target;
                // The argument is cast but never read, so a null throwable still runs the cleanup.
                Throwable throwable = (Throwable) arg;
                // Only the first call that flips the flag from 0 to 1 runs the cleanup.
                if (io.ktor.client.plugins.sse.f_2.n.compareAndSet(session, 0, 1)) {
                    u0_2.b(session.b, null);
                    com.google.common.base.a_2.a(session.a);
                    u0_2.b(session.l, null);
                }
                // Unit is returned whether or not this call ran the cleanup.
                return Unit.INSTANCE;
        }
    }
}

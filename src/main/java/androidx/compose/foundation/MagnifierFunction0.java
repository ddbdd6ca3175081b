package androidx.compose.foundation;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.ErrorCode;

import network.AbGate;

/**
 * Kind 0 queries the magnifier node. Any other kind sends a ping through the captured AbGate's
 * writer.
 */
public final class MagnifierFunction0 implements Function0 {
    // Selects the branch taken in invoke().
    public final int kind;
    public final Object target;

    public MagnifierFunction0(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            default:
                AbGate abGate = (AbGate) this.target;
                try {
                    abGate.writer.ping(2, 0, false);
                } catch (IOException e) {
                    ErrorCode errorCode = ErrorCode.PROTOCOL_ERROR;
                    abGate.fail(errorCode, errorCode, e);
                }
                return Unit.INSTANCE;
        }
    }
}

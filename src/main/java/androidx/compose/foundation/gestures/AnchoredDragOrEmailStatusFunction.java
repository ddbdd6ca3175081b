package androidx.compose.foundation.gestures;

import com.renvozo.library.account.util.AccountEmailSubscribeStatusUtil;

import kotlin.jvm.functions.Function1;

// The kind selects which function this instance applies.
public final class AnchoredDragOrEmailStatusFunction implements Function1 {
    public final int kind;

    public AnchoredDragOrEmailStatusFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        // Kind 0 passes the value on uncast; every other kind requires a StackTraceElement.
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (kind) {
            default:
                // Non-StackTraceElement values throw ClassCastException in this branch.
                return AccountEmailSubscribeStatusUtil.formatStackFrame((StackTraceElement) value);
        }
    }
}

package androidx.compose.foundation.text.input.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind is fixed at construction and picks the branch; target's type must match that branch's cast.
 */
public final class ResultDiscardingAction implements Function0 {
    public final int kind;
    public final Object target;

    public ResultDiscardingAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        // kind selects which wrapped call runs
        // Selector 0 (a text-field lambda) was library code that the shrinker merged into this class;
        // the library runs its own. Selector 1 (the accessPage initializer) runs as
        // BaseBindingAccountLoginFragment's own lazy.
        switch (this.kind) {
            // Any kind other than 0 or 1 runs the wrapped Function0, drops its result and returns
            // Unit.
            default:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
        }
    }
}

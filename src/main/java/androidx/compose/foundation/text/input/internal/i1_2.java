package androidx.compose.foundation.text.input.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * a is fixed at construction and picks the branch; b's type must match that branch's cast.
 */
public final class i1_2 implements Function0 {
    public final int a;
    public final Object b;

    public i1_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        // a selects which wrapped call runs
        // Selector 0 (a text-field lambda) was library code that the shrinker merged into this class;
        // the library runs its own. Selector 1 (the accessPage initializer) runs as
        // BaseBindingAccountLoginFragment's own lazy.
        switch (this.a) {
            // Any a other than 0 or 1 runs the wrapped Function0, drops its result and returns
            // Unit.
            default:
                ((Function0) this.b).invoke();
                return Unit.INSTANCE;
        }
    }
}

package androidx.compose.foundation.text.selection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReturnUnitAction implements Function0 {
    public final int selector;

    public ReturnUnitAction(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.selector) {
            default:
                return Unit.INSTANCE;
        }
    }
}

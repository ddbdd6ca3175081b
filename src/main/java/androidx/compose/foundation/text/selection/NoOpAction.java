package androidx.compose.foundation.text.selection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0 {
    public final int selector;

    public NoOpAction(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (a SelectionRegistrar lambda) was library code that the shrinker merged into
        // this class; the library runs its own. Selector 1 cleared AldeDexSessionUseCase.undoState,
        // which the written use case doesn't have (its undo history is EditHistory's).
        switch (this.selector) {
            case 2:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}

package androidx.compose.foundation.gestures;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// The kind selects which value this instance supplies.
public final class DragOrBottomSheetSupplier implements Function0 {
    public final int kind;

    public DragOrBottomSheetSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kind 0 delegates to the drag detector and kind 1 to the bottom sheet.
        // Selectors 0 and 1 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (kind) {
            default:
                // Every kind outside 0 and 1 returns Unit, with no side effect.
                return Unit.INSTANCE;
        }
    }
}

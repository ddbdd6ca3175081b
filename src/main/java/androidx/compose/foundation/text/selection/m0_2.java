package androidx.compose.foundation.text.selection;

import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase;
import com.renvozo.picchi.business.aldedex.usecase.AldeDexUndoState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class m0_2 implements Function0 {
    public final int selector;

    public m0_2(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (a SelectionRegistrar lambda) was library code that the shrinker merged into
        // this class; the library runs its own.
        switch (this.selector) {
            case 1:
                {
                    AldeDexUndoState undoState = AldeDexSessionUseCase.undoState;
                    if (undoState != null) {
                        undoState.clear();
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}

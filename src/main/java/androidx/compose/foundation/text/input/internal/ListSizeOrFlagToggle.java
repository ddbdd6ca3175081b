package androidx.compose.foundation.text.input.internal;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ListSizeOrFlagToggle implements Function0 {
    public final int kind;
    public final Object target;

    public ListSizeOrFlagToggle(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState;
        List list;
        // kind selects which wrapped call runs
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            case 1:
                list = (List) this.target;
                // Boxes the list's size as read at each call, not at construction.
                return Integer.valueOf(list.size());
            default:
                mutableState = (MutableState) this.target;
                // Flips the stored flag; a null or non-Boolean value throws before anything is
                // written.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return Unit.INSTANCE;
        }
    }
}

package androidx.compose.foundation.text.input.internal;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class I0_2 implements Function0 {
    public final int a;
    public final Object b;

    public I0_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        LegacyTextInputMethodRequest legacyTextInputMethodRequest;
        MutableState mutableState;
        List list;
        // a selects which wrapped call runs
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            case 1:
                list = (List) this.b;
                // Boxes the list's size as read at each call, not at construction.
                return Integer.valueOf(list.size());
            default:
                mutableState = (MutableState) this.b;
                // Flips the stored flag; a null or non-Boolean value throws before anything is
                // written.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return Unit.INSTANCE;
        }
    }
}

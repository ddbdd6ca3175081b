/*
 * A one-argument function that forwards each offset to AnchoredDraggableState.Companion.b,
 * together with four functions captured at construction.
 */
package androidx.compose.material3.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AnchoredDraggableAdapter implements Function1 {
    public final Function0 endProvider;
    public final Function1 resultMapper;
    public final Function0 startProvider;
    public final Function1 valueMapper;

    /**
     * Parameters map as follows: function0 to startProvider, function02 to endProvider, function1
     * to valueMapper, and function12 to resultMapper. invoke passes them in the order valueMapper,
     * start, end, resultMapper, then the offset.
     */
    public AnchoredDraggableAdapter(Function0 function0, Function0 function02, Function1 function1, Function1 function12) {
        this.valueMapper = function1;
        this.startProvider = function0;
        this.endProvider = function02;
        this.resultMapper = function12;
    }

    @Override
    public final Object invoke(Object offset) {
        Function0 function0 = this.endProvider;
        Function1 function1 = this.resultMapper;
        return ((AnchoredDraggableState.Companion) null).b(this.valueMapper, this.startProvider, function0, function1, offset);
    }
}

package androidx.compose.material3.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class r implements Function1 {
    public final Function1 a;
    public final Function0 b;
    public final Function0 c;
    public final Function1 d;

    public r(Function0 function0, Function0 function02, Function1 function1, Function1 function12) {
        this.a = function1;
        this.b = function0;
        this.c = function02;
        this.d = function12;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return ((AnchoredDraggableState.Companion) null).b(this.a, this.b, this.c, this.d, obj);
    }
}

/*
 * No-argument callback whose target type depends on kind. Kind 0 needs a MagnifierNode for
 * MagnifierNode.a, and any other kind needs a Function1 for ExposedDropdownMenuKt.f. A mismatch
 * surfaces as ClassCastException only on invoke.
 */
package androidx.compose.foundation;

import androidx.compose.material3.ExposedDropdownMenuKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MagnifierDropdownLambda implements Function0 {
    public final int kind;
    public final Object target;

    public MagnifierDropdownLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MagnifierNode.a((MagnifierNode) this.target);
            default:
                return ExposedDropdownMenuKt.f((Function1) this.target);
        }
    }
}

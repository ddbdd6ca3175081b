/*
 * Function1 that casts its argument to SemanticsPropertyReceiver, forwards it to
 * ChildParentSemanticsKt.a and returns whatever that call returns.
 */
package androidx.compose.material3.internal;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

public final class L_2 implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return ChildParentSemanticsKt.a((SemanticsPropertyReceiver) obj);
    }
}

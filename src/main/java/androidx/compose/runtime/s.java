/*
 * Function0 with no captured state that returns ComputedProvidableCompositionLocal.a() on each
 * call.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function0;

public final class s implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return ComputedProvidableCompositionLocal.a();
    }
}

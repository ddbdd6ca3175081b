/*
 * A stateless Function0 that returns IndicationKt.a's result on each call.
 */
package androidx.compose.foundation;

import kotlin.jvm.functions.Function0;

public final class IndicationFunction0 implements Function0 {
    @Override
    public final Object invoke() {
        return IndicationKt.a();
    }
}

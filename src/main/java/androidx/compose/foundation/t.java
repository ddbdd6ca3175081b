/*
 * Captures one object and, by selector, passes it with the invoke argument. Selector 0 gives
 * BasicTooltipKt.a a BasicTooltipState and a DisposableEffectScope.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.lazy.LazyListIntervalContent;
import androidx.compose.runtime.DisposableEffectScope;

import kotlin.jvm.functions.Function1;

public final class t implements Function1 {
    public final int a;
    public final Object b;

    public t(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return BasicTooltipKt.a((BasicTooltipState) this.b, (DisposableEffectScope) obj);
            default:
                // Argument order flips here: the Integer passed to invoke goes first and the
                // captured object second, uncast.
                return LazyListIntervalContent.g((Integer) obj, this.b);
        }
    }
}

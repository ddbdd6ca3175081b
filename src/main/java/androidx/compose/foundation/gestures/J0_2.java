/*
 * Captures a ScrollingLogic and a NestedScrollScope and, for each drag delta, forwards both with
 * the delta to ScrollableNode$drag$2$1.e.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function1;

public final class J0_2 implements Function1 {
    public final NestedScrollScope a;
    public final ScrollingLogic b;

    /**
     * Arguments arrive as (logic, scope) but are stored with scope in a and logic in b, matching
     * the call order in invoke.
     */
    public J0_2(ScrollingLogic scrollingLogic, NestedScrollScope nestedScrollScope) {
        this.a = nestedScrollScope;
        this.b = scrollingLogic;
    }

    @Override
    public final Object invoke(Object obj) {
        return ScrollableNode$drag$2$1.e(this.a, this.b, (DragEvent.DragDelta) obj);
    }
}

/*
 * Keeps a ScrollingLogic and a NestedScrollScope, and on each call casts the event to
 * DragEvent.DragDelta and passes all three to ScrollableNode$drag$2$1.e.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function1;

public final class ScrollingDragHandler implements Function1 {
    public final NestedScrollScope scope;
    public final ScrollingLogic logic;

    public ScrollingDragHandler(ScrollingLogic logic, NestedScrollScope scope) {
        this.scope = scope;
        this.logic = logic;
    }

    @Override
    public final Object invoke(Object event) {
        return ScrollableNode$drag$2$1.e(scope, logic, (DragEvent.DragDelta) event);
    }
}

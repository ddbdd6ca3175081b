/*
 * Serves several call sites with one Function0 class, where kind decides how target is cast and
 * used. Kind 0 runs it as an action and returns Unit, and kinds 1 to 3 pass it to static helpers
 * that take a pager state, a text field decorator node or a State. Any other kind treats it as a
 * list.
 */
package app.compose3;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode;
import androidx.compose.material3.NavigationRailKt;
import androidx.compose.runtime.State;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class LazyFunctionAdapter implements Function0 {
    public final int kind;
    public final Object target;

    public LazyFunctionAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                ((Function0) target).invoke();
                return Unit.INSTANCE;
            }
            case 1:
                return PagerState.e((PagerState) target);
            case 2: {
                return TextFieldDecoratorModifierNode.m((TextFieldDecoratorModifierNode) target);
            }
            case 3: {
                return NavigationRailKt.e((State) target);
            }
            default: {
                int size = ((List) target).size();
                // Never below 1: an empty list yields 1, a list of 4 yields 4.
                return RangesKt.coerceAtLeast(size, 1);
            }
        }
    }
}

/*
 * Sends one argument to one of two handlers by kind, together with the stored target.
 */
package androidx.compose.foundation;

import androidx.compose.material3.SliderKt;
import androidx.compose.material3.SliderState;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

public final class SemanticsFunction1 implements Function1 {
    // Selects the branch taken in invoke().
    public final int kind;
    /**
     * A String for kind 0 and a SliderState otherwise; the argument is then a
     * SemanticsPropertyReceiver or a Float.
     */
    public final Object target;

    public SemanticsFunction1(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                SemanticsPropertyReceiver receiver = (SemanticsPropertyReceiver) p0;
                return CanvasKt.b((String) this.target, receiver);
            default:
                // Any nonzero kind reaches this branch and passes the Float argument on as it came
                // in.
                return SliderKt.w((SliderState) this.target, (Float) p0);
        }
    }
}

/*
 * A one-argument function. Kind 0 passes a SnapshotMutableFloatStateImpl and a boxed Float to
 * SnapshotMutableFloatStateImpl.b. Any other kind casts the argument to Offset, runs the stored
 * Function0 with no arguments and returns Unit.
 */
package androidx.compose.runtime;

import androidx.compose.ui.geometry.Offset;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SnapshotFloatAction implements Function1 {
    public final int kind;
    public final Object receiver;

    public SnapshotFloatAction(Object obj, int kind) {
        this.kind = kind;
        this.receiver = obj;
    }

    @Override
    public final Object invoke(Object offset) {
        switch (this.kind) {
            case 0:
                return SnapshotMutableFloatStateImpl.b((SnapshotMutableFloatStateImpl) this.receiver, (Float) offset);
            default:
            {
                Function0 function0 = (Function0) this.receiver;
                Offset position = (Offset) offset;
                function0.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}

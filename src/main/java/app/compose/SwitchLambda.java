/*
 * Zero-argument function whose result depends on the kind fixed at construction: kind 1 returns
 * DragGestureDetectorKt.l(), any other kind returns Unit.INSTANCE.
 */
package app.compose;

import androidx.compose.foundation.gestures.DragGestureDetectorKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwitchLambda implements Function0 {

    public final int kind;

    public SwitchLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return kind == 1 ? DragGestureDetectorKt.l() : Unit.INSTANCE;
    }
}

/*
 * Chooses by selector between ProgressSemanticsKt.b for 0, which takes a
 * SemanticsPropertyReceiver, and SaversKt.S for any other value, which receives the argument
 * uncast.
 */
package androidx.compose.foundation;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.SaversKt;

import kotlin.jvm.functions.Function1;

public final class s0_2 implements Function1 {
    public final int a;

    public s0_2(int i) {
        this.a = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return ProgressSemanticsKt.b((SemanticsPropertyReceiver) obj);
            default:
                return SaversKt.S(obj);
        }
    }
}

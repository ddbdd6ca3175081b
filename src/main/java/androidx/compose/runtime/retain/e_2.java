/*
 * Two-mode Function0 that captures two objects, b and c, and casts them to the types its mode
 * expects only when invoked.
 */
package androidx.compose.runtime.retain;

import androidx.compose.foundation.text.selection.c0_2;

import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class e_2 implements Function0 {
    public final int a;
    public final Object b;
    public final Object c;

    public e_2(int i, Object first, Object second) {
        this.a = i;
        this.b = first;
        this.c = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                // Mode 0 needs b to be a RetainedValueHolder and c a RetainedValuesStore, or the
                // cast throws ClassCastException.
                return RetainKt.a((RetainedValueHolder) this.b, (RetainedValuesStore) this.c);
            // Any other mode builds c's result first, hands it to b, and returns Unit.
            default:
                ((c0_2) this.b).invoke(((AldeDexRootVM) this.c).buildResult());
                return Unit.INSTANCE;
        }
    }
}

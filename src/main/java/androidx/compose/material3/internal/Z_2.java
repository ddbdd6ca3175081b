/*
 * Holds a captured object b and a tag a, and on invoke uses b as the tag directs. It is a State
 * passed to TextFieldImplKt.f, a HomeViewModel sent a load event, or a MutableState holding a
 * Boolean that gets flipped.
 */
package androidx.compose.material3.internal;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import home.HomeEvent;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class Z_2 implements Function0 {
    public final int a;
    public final Object b;

    public Z_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return TextFieldImplKt.f((State) this.b);
            case 1:
                ((HomeViewModel) this.b).onEvent(new HomeEvent.Load(0));
                return Unit.INSTANCE;
            default:
                MutableState mutableState = (MutableState) this.b;
                // Reads and then writes the Boolean, e.g. false becomes true. The stored value
                // must be non-null or unboxing throws.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return Unit.INSTANCE;
        }
    }
}

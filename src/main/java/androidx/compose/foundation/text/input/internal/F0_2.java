/*
 * Defers one of two no-argument calls until invoke. Selector 0 hands the captured
 * InputMethodManagerImpl to its static a; any other value hands a captured State to
 * NavigationItemKt.k.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.material3.NavigationItemKt;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

public final class F0_2 implements Function0 {
    public final int a;
    public final Object b;

    public F0_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        InputMethodManagerImpl inputMethodManagerImpl;
        State state;
        Object result;
        // a selects which wrapped call runs
        switch (this.a) {
            case 0:
                inputMethodManagerImpl = (InputMethodManagerImpl) this.b;
                return InputMethodManagerImpl.a(inputMethodManagerImpl);
            // b is cast to State only here, so building with a nonzero selector and some other
            // object type fails only when invoked.
            default:
                state = (State) this.b;
                result = NavigationItemKt.k(state);
                return result;
        }
    }
}

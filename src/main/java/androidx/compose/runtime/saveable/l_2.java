/*
 * A Function0 that acts on a stored target, with the kind choosing the action: kind 0 passes the
 * target to SaveableStateRegistryWrapper.a, and any other kind treats it as an AppStartup.
 */
package androidx.compose.runtime.saveable;

import com.renvozo.picchi.foundation.initial.AppStartup;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class l_2 implements Function0 {
    // Selects which body invoke() runs.
    public final int a;
    public final Object b;

    public l_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return SaveableStateRegistryWrapper.a((SaveableStateRegistryWrapper) this.b);
            default:
                AppStartup appStartup = (AppStartup) this.b;
                // Runs the "afterPrivacy" initializers over the list that composeLazy yields, then
                // returns Unit.
                appStartup.executeInitializers("afterPrivacy", (List) appStartup.composeLazy.getValue());
                return Unit.INSTANCE;
        }
    }
}

package androidx.compose.foundation.gestures;

import androidx.activity.compose.ManagedActivityResultLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds a selector and one captured value. The default branch passes a fixed file name string to
 * the captured object and returns Unit.
 */
public final class s0_2 implements Function0 {
    public final int a;
    public final Object b;

    public s0_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 and 1 (mouse-wheel and pager lambdas) were library code that the shrinker merged
        // into this class; the library runs its own.
        switch (this.a) {
            default:
                ((ManagedActivityResultLauncher) this.b).launch("face_landmarks.json");
                return Unit.INSTANCE;
        }
    }
}

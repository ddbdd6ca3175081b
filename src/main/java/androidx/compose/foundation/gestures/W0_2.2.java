/*
 * Holds a selector and two captured objects, then completes a three-argument call with the value
 * passed to invoke. Selector 0 runs UpdatableAnimationState.a with a Long, and any other selector
 * runs BasicSecureTextField_androidKt.a with a DisposableEffectScope.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.foundation.text.BasicSecureTextField_androidKt;
import androidx.compose.foundation.text.BasicSecureTextField_androidKt$platformAllowsRevealLastTyped$settingsObserver$1$1;
import androidx.compose.foundation.text.ContentResolverForSecureTextField;
import androidx.compose.runtime.DisposableEffectScope;

import kotlin.jvm.functions.Function1;

public final class W0_2 implements Function1 {
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * Fields b and c are untyped. Their required types depend on the selector and are checked only
     * by the casts in invoke, so a mismatch surfaces as ClassCastException there, not here.
     */
    public W0_2(int i, Object obj, Object obj2) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return UpdatableAnimationState.a((UpdatableAnimationState) this.b, (Function1) this.c, (Long) obj);
            default:
                return BasicSecureTextField_androidKt.a((ContentResolverForSecureTextField) this.b, (BasicSecureTextField_androidKt$platformAllowsRevealLastTyped$settingsObserver$1$1) this.c, (DisposableEffectScope) obj);
        }
    }
}

/*
 * No-argument Kotlin function whose action depends on kind. Kind 0 returns
 * RuntimeProfileManager.load for the Context target.
 */
package com.renvozo.library.appcia.crash.runtime;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RuntimeProfileManagerFunction implements Function0 {
    public final int kind;
    public final Object target;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return RuntimeProfileManager.load((Context) this.target);
            case 1:
                // Kind 1 reads getValue from the target and must get a Number back; for example
                // Integer 3 becomes Float 3.0.
                Object value = ((com.airbnb.lottie.compose.b_2) this.target).getValue();
                return Float.valueOf(((Number) value).floatValue());
            default:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
        }
    }

    public RuntimeProfileManagerFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}

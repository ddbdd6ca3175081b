package androidx.compose.animation.core;

import kotlin.jvm.functions.Function1;

public final class i0 implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        return VectorConvertersKt.q((AnimationVector4D) arg);
    }
}

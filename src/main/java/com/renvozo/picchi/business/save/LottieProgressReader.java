/*
 * Reads a LottieAnimationState's current value as a boxed Float each time it is invoked.
 */
package com.renvozo.picchi.business.save;

import kotlin.jvm.functions.Function0;

public final class LottieProgressReader implements Function0 {
    public final com.airbnb.lottie.compose.LottieAnimationState progress;

    public LottieProgressReader(com.airbnb.lottie.compose.LottieAnimationState progress) {
        this.progress = progress;
    }

    @Override
    public final Object invoke() {
        // The value is read fresh on every call and must be a Number, so 0.5 comes back as Float
        // 0.5.
        return Float.valueOf(((Number) this.progress.getValue()).floatValue());
    }
}

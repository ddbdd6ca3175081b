/*
 * Sets the Lottie view's speed to the composition duration, truncated to whole milliseconds and
 * divided by 1000, then plays it and shows it. For example, 2500.7 ms gives 2500 and a speed of
 * 2.5.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

public final class LottieStartTask implements Runnable {
    public final LottieAnimationView animationView;
    public LottieStartTask(LottieAnimationView animationView) {
        this.animationView = animationView;
    }
    @Override
    public final void run() {
        LottieComposition composition = animationView.getComposition();
        // Without a loaded composition, the speed becomes 0.
        float speed = (composition != null ? (int) composition.getDuration() : 0) / 1000F;
        animationView.setSpeed(speed);
        animationView.playAnimation();
        animationView.setVisibility(View.VISIBLE);
    }
}

/*
 * An Animator listener that sets the Lottie view to GONE when its animation ends, so the view
 * leaves the layout once it finishes playing. Start, cancel and repeat callbacks do nothing.
 */
package com.renvozo.library.mtsubxml.widget;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

public final class HideOnAnimationEndListener implements Animator.AnimatorListener {
    public final LottieAnimationView animationView;
    public HideOnAnimationEndListener(LottieAnimationView animationView) {
        this.animationView = animationView;
    }
    @Override
    public final void onAnimationStart(@NonNull Animator animation) {
    }

    @Override
    public final void onAnimationEnd(@NonNull Animator animation) {
        animationView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(@NonNull Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(@NonNull Animator animation) {
    }
}

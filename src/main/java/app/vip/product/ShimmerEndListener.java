package app.vip.product;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Removes the shimmer image from the product background once its sweep animation ends
 * (DispatchRunnable adds the image and starts the sweep).
 */
public final class ShimmerEndListener extends AnimatorListenerAdapter {

    public final ViewGroup container;
    public final ImageView imageView;

    public ShimmerEndListener(ViewGroup container, ImageView imageView) {
        this.container = container;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        container.removeView(imageView);
    }
}

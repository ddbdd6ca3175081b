/*
 * Runs a one-second sweep of an image, loaded from the adapter's placeholder URL, across a product
 * item's background layout. The switch in run has a single default branch, so every kind value
 * leads to the same sweep, and payload must be a VipProductItem.
 */
package app.sidesheet;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.recycler.BaseRecyclerViewAdapter;
import app.vip.product.ShimmerEndListener;
import app.vip.product.VipProductItem;

import com.renvozo.lib.videocache3.util.GlideImageLoader;
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout;

/**
 * Runnable that performs one of several actions on its payload,
 * chosen by {@code kind}.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    /**
     * Cast to VipProductItem in run, so any other type fails there with ClassCastException.
     */
    public final Object payload;
    public DispatchRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }
    @Override public final void run() {
        // Kinds 0 (SideSheetBehavior's settling step) and 1 (a ComponentActivity callback) were
        // library lambdas that the shrinker merged into this class; those libraries run their own.
        // The app posts kind 2 only.
        switch (kind) {
            default: { // sweep an image across the product background
                VipProductItem vipProductItem = (VipProductItem) payload;
                GradientStrokeLayout gradientStrokeLayout = vipProductItem.getBackgroundLayout();
                if (gradientStrokeLayout != null) {
                    int width = gradientStrokeLayout.getWidth();
                    int height = gradientStrokeLayout.getHeight();
                    // An unmeasured or collapsed layout (either size 0) is skipped, so no view is
                    // added and no animation starts.
                    if (width != 0 && height != 0) {
                        ImageView imageView = new ImageView(gradientStrokeLayout.getContext());
                        imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                        // The image matches the layout's size and starts one full width to the
                        // left, wholly outside it; elevation 10 draws it above siblings with lower
                        // elevation.
                        imageView.setTranslationX(-width);
                        imageView.setElevation(10.0f);
                        BaseRecyclerViewAdapter baseRecyclerViewAdapter = vipProductItem.getAdapter();
                        String str = null;
                        if (baseRecyclerViewAdapter != null) {
                            str = baseRecyclerViewAdapter.getPlaceholderUrl();
                        }
                        // String.valueOf turns a missing adapter or URL into the text "null", so
                        // the loader always receives a non-null string.
                        GlideImageLoader.Companion.loadImageSafely(imageView, String.valueOf(str));
                        gradientStrokeLayout.addView(imageView);
                        // Width 300 moves the image from -300 to 300, a 600-pixel pass ending
                        // fully past the right edge.
                        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(imageView, View.TRANSLATION_X, -width, width);
                        ofFloat.setDuration(1000L);
                        // Control points (0,0) and (0.2,1) make the motion start fast and ease out
                        // toward the end.
                        ofFloat.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f));
                        ofFloat.addListener(new ShimmerEndListener(gradientStrokeLayout, imageView));
                        ofFloat.start();
                    }
                }
                break;
            }
        }
    }
}

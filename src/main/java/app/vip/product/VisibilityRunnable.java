/*
 * Sets a view's visibility when run, but only if the view's alpha has reached zero. At any higher
 * alpha the run changes nothing and nothing is rescheduled.
 */
package app.vip.product;

import android.view.View;

public final class VisibilityRunnable implements Runnable {

    public final View target;
    public final int visibility;

    public VisibilityRunnable(View target, int visibility) {
        this.target = target;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        float alpha = target.getAlpha();
        // only apply once the view has fully faded out
        if (alpha <= 0.0f) {
            target.setVisibility(visibility);
        }
    }
}

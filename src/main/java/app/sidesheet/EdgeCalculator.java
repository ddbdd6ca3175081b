package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Edge-dependent math for a side sheet. Subclasses implement it for the
 * left and the right edge, so callers need no LEFT/RIGHT branching.
 */
public abstract class EdgeCalculator {

    /**
     * Left returns 1 and right returns 0, and isFlingOutward treats positive velocity as outward
     * on the left and negative on the right, so implementations must agree on sign.
     */
    public abstract int getMarginOnEdge(ViewGroup.MarginLayoutParams marginLayoutParams);

    public abstract float computeFraction(int i);

    public abstract int getMaxOffset();

    public abstract int getMinOffset();

    public abstract int getInnerMargin();

    public abstract int getClosedOffset();

    public abstract <V extends View> int getOffsetFromView(V v);

    public abstract int getParentEdge(CoordinatorLayout coordinatorLayout);

    public abstract int getSwipeDirection();

    public abstract boolean isFlingOutward(float f);

    public abstract boolean isPastHalf(View view);

    public abstract boolean isFastFling(float f, float f2);

    public abstract boolean isReleasePastThreshold(View view, float f);

    public abstract void applyMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int i, int i6);
}

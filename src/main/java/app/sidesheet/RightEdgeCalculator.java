/*
 * Right-edge implementation of EdgeCalculator that mirrors the left one with m as the reference
 * edge. Positions run from a maximum of m - l - o_2, clamped at 0 or above, toward m, and outward
 * flings have negative velocity. View offsets come from the left edge minus o_2. getMinOffset and
 * getInnerMargin both return m, and getClosedOffset returns the same value as getMaxOffset.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * EdgeCalculator subclass for the right-edge variant of the
 * side sheet.
 */
public final class RightEdgeCalculator extends EdgeCalculator {

    public final SideSheetBehavior<? extends View> behavior;

    public RightEdgeCalculator(SideSheetBehavior<? extends View> sideSheetBehavior) {
        this.behavior = sideSheetBehavior;
    }

    @Override
    public final int getMarginOnEdge(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return marginLayoutParams.rightMargin;
    }

    @Override
    public final float computeFraction(int i) {
        float innerMargin = (float) this.behavior.m;
        // With m 1080, l 300 and o_2 16, max is 764, so i 922 gives 158 / 316 = 0.5; m equal to
        // max yields NaN or infinity.
        return (innerMargin - ((float) i)) / (innerMargin - ((float) getMaxOffset()));
    }

    @Override
    public final int getMaxOffset() {
        SideSheetBehavior<? extends View> sideSheetBehavior = this.behavior;
        return Math.max(0, (sideSheetBehavior.m - sideSheetBehavior.l) - sideSheetBehavior.o_2);
    }

    @Override
    public final int getMinOffset() {
        return this.behavior.m;
    }

    @Override
    public final int getInnerMargin() {
        return this.behavior.m;
    }

    @Override
    public final int getClosedOffset() {
        return getMaxOffset();
    }

    @Override
    public final <V extends View> int getOffsetFromView(V v) {
        return v.getLeft() - this.behavior.o_2;
    }

    @Override
    public final int getParentEdge(CoordinatorLayout coordinatorLayout) {
        return coordinatorLayout.getRight();
    }

    @Override
    public final int getSwipeDirection() {
        return 0;
    }

    @Override
    public final boolean isFlingOutward(float f) {
        return f < 0.0f;
    }

    @Override
    public final boolean isPastHalf(View view) {
        int left = view.getLeft();
        int i = this.behavior.m;
        // With max 764 and m 1080 the limit is 922, so a left edge at 950 counts as past half.
        return left > (getMaxOffset() + i) / 2;
    }

    @Override
    public final boolean isFastFling(float f, float f2) {
        return Math.abs(f) > Math.abs(f2) && Math.abs(f) > ((float) 500);
    }

    @Override
    public final boolean isReleasePastThreshold(View view, float f) {
        float right = (float) view.getRight();
        SideSheetBehavior<? extends View> sideSheetBehavior = this.behavior;
        float abs = Math.abs(right + (sideSheetBehavior.k * f));
        sideSheetBehavior.getClass();
        // Same test as the left side but on the right edge: false only when right + k * f falls
        // within 0.5 of zero.
        return abs > 0.5f;
    }

    @Override
    public final void applyMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int i, int i6) {
        int i10 = this.behavior.m;
        if (i <= i10) {
            // The margin is the gap from i to m, e.g. m 1080 and i 1000 give 80; i6 is not read.
            marginLayoutParams.rightMargin = i10 - i;
        }
    }
}

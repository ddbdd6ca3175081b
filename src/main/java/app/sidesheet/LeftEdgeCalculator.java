/*
 * Left-edge implementation of EdgeCalculator that derives its offsets from the behavior's fields
 * l, m, n, o_2 and k, read fresh on each call. The closed position is -l, and offsets run from -l
 * - o_2 up to a maximum clamped at 0 or above. computeFraction maps a position in that span onto 0
 * to 1, and fling checks treat positive velocity as outward.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * EdgeCalculator subclass for the left-edge variant of the
 * side sheet.
 */
public final class LeftEdgeCalculator extends EdgeCalculator {

    public final SideSheetBehavior<? extends View> behavior;

    public LeftEdgeCalculator(SideSheetBehavior<? extends View> sideSheetBehavior) {
        this.behavior = sideSheetBehavior;
    }

    @Override
    public final int getMarginOnEdge(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return marginLayoutParams.leftMargin;
    }

    @Override
    public final float computeFraction(int i) {
        float innerMargin = getMinOffset();
        // With l 300, o_2 16 and n 0, min is -316 and max is 16, so i -150 gives 166 / 332 = 0.5;
        // equal min and max yield NaN or infinity from the float division.
        return (((float) i) - innerMargin) / (((float) getMaxOffset()) - innerMargin);
    }

    @Override
    public final int getMaxOffset() {
        SideSheetBehavior<? extends View> sideSheetBehavior = this.behavior;
        return Math.max(0, sideSheetBehavior.n + sideSheetBehavior.o_2);
    }

    @Override
    public final int getMinOffset() {
        SideSheetBehavior<? extends View> sideSheetBehavior = this.behavior;
        return (-sideSheetBehavior.l) - sideSheetBehavior.o_2;
    }

    @Override
    public final int getInnerMargin() {
        return this.behavior.o_2;
    }

    @Override
    public final int getClosedOffset() {
        return -this.behavior.l;
    }

    @Override
    public final <V extends View> int getOffsetFromView(V v) {
        return v.getRight() + this.behavior.o_2;
    }

    @Override
    public final int getParentEdge(CoordinatorLayout coordinatorLayout) {
        return coordinatorLayout.getLeft();
    }

    @Override
    public final int getSwipeDirection() {
        return 1;
    }

    @Override
    public final boolean isFlingOutward(float f) {
        return f > 0.0f;
    }

    @Override
    public final boolean isPastHalf(View view) {
        // Integer division: with max 16 and min -316 the limit is 166, so a right edge at 100
        // counts as past half.
        return view.getRight() < (getMaxOffset() - getMinOffset()) / 2;
    }

    @Override
    public final boolean isFastFling(float f, float f2) {
        return Math.abs(f) > Math.abs(f2) && Math.abs(f) > ((float) 500);
    }

    @Override
    public final boolean isReleasePastThreshold(View view, float f) {
        float left = (float) view.getLeft();
        SideSheetBehavior<? extends View> sideSheetBehavior = this.behavior;
        float abs = Math.abs(left + (sideSheetBehavior.k * f));
        sideSheetBehavior.getClass();
        // True unless left + k * f lands within 0.5 of zero; left -200, k 0.1 and f 1000 give 100,
        // so the result is true.
        return abs > 0.5f;
    }

    @Override
    public final void applyMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int i, int i6) {
        // Positions above m leave leftMargin untouched.
        if (i <= this.behavior.m) {
            marginLayoutParams.leftMargin = i6;
        }
    }
}

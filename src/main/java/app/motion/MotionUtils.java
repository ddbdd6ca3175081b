/*
 * Shared interpolator instances, plus small helpers that blend between two values by a fraction.
 */
package app.motion;

import app.compose2.FloatRangeMapper;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import interpolator.AccelerateCurve;
import interpolator.AccelerateDecelerateCurve;
import interpolator.DecelerateCurve;

public final class MotionUtils {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();

    /** 替代 AccelerateDecelerateInterpolator 的曲线。 — Curve used in place of AccelerateDecelerateInterpolator. */
    public static final AccelerateDecelerateCurve accelerateDecelerateInterpolator = new AccelerateDecelerateCurve(AccelerateDecelerateCurve.DEFAULT_FACTOR);

    /** 替代 AccelerateInterpolator 的曲线。 — Curve used in place of AccelerateInterpolator. */
    public static final AccelerateCurve accelerateInterpolator = new AccelerateCurve();

    /** 替代 DecelerateInterpolator 的曲线。 — Curve used in place of DecelerateInterpolator. */
    public static final DecelerateCurve decelerateInterpolator = new DecelerateCurve(DecelerateCurve.DEFAULT_FACTOR);

    /** 标准减速插值器 — Standard decelerate interpolator. */
    public static final DecelerateInterpolator plainDecelerateInterpolator = new DecelerateInterpolator();

    /**
     * The result comes from FloatRangeMapper.map, called with the end value, start value, fraction
     * and start value in that order.
     */
    public static float lerp(float startValue, float endValue, float fraction) {
        return FloatRangeMapper.map(endValue, startValue, fraction, startValue);
    }

    /**
     * Example: start 0, end 100, range 0.2 to 0.6 and fraction 0.4 give a local fraction of 0.5,
     * which is passed to lerp. When both range bounds are equal, the first two checks return
     * before the division.
     */
    public static float clampedLerp(float startValue, float endValue, float startFraction, float endFraction, float fraction) {
        if (fraction <= startFraction) {
            return startValue;
        }
        return fraction >= endFraction ? endValue : lerp(startValue, endValue, (fraction - startFraction) / (endFraction - startFraction));
    }

    /**
     * Rounds the scaled difference before adding the start: 10 to 20 at 0.25 gives round(2.5) = 3,
     * so the result is 13.
     */
    public static int lerpInt(int startValue, int endValue, float fraction) {
        return Math.round(fraction * (endValue - startValue)) + startValue;
    }
}

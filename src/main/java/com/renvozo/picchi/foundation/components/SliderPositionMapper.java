/*
 * Converts a position x into a value from the track width in widthState and the thumb width;
 * minValue comes back unchanged when width is zero or less, startValue is not above minValue, or
 * the thumb is at least as wide as the track.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.MutableIntState;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class SliderPositionMapper implements Function1 {
    public final float minValue;
    public final float startValue;
    public final float thumbWidth;
    public final MutableIntState widthState;

    public SliderPositionMapper(float minValue, float startValue, float thumbWidth, MutableIntState widthState) {
        this.minValue = minValue;
        this.startValue = startValue;
        this.thumbWidth = thumbWidth;
        this.widthState = widthState;
    }

    @Override
    public final Object invoke(Object input) {
        Float x = (Float) input;
        int width = widthState.getIntValue();
        float mappedValue = minValue;
        if (width > 0) {
            float start = startValue;
            if (!(start <= mappedValue) && !(thumbWidth >= width)) {
                float rangeStart = width - thumbWidth;
                // Centres the thumb on x and scales by the travel width, for example width 200,
                // thumb 20, x 110 gives (110 - 10) / 180 ≈ 0.556, clamped to 0..1 before E0.f_2.a
                // uses it.
                float relativePosition = (x - (thumbWidth / 2.0F)) / rangeStart;
                mappedValue = E0.f_2.a(start, mappedValue, RangesKt.coerceIn(relativePosition, 0.0F, 1.0F), mappedValue);
            }
        }
        return mappedValue;
    }
}

/*
 * Shifts, scales and rebases a value, e.g. (30 - 10) / 4 + 5 = 10.
 */
package androidx.compose.animation;

public final class FloatOffsetMath {
    public static float normalizeAndOffset(float value, float startOffset, float scale, float baseValue) {
        return (value - startOffset) / scale + baseValue;
    }
}

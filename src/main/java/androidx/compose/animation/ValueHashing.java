/*
 * Holds an affine scale-then-multiply helper and a hash step that folds a list's hash into a
 * running value.
 */
package androidx.compose.animation;

import java.util.List;

public final class ValueHashing {
    public static float scaleAndOffset(float value, float scaleFactor, float scaleOffset, float resultOffset) {
        // E.g. value 2, factor 3, offset 1, result offset 4 gives (2 * 3 + 1) * 4 = 28.
        return (value * scaleFactor + scaleOffset) * resultOffset;
    }

    public static int hashListCombine(int initialHash, int multiplier, List<?> list) {
        return (list.hashCode() + initialHash) * multiplier;
    }
}

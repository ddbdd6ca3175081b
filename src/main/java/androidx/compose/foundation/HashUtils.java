/*
 * Returns (value + seed) * multiplier, because Integer.hashCode returns the int itself; for
 * example, (3 + 2) * 31 = 155.
 */
package androidx.compose.foundation;

public final class HashUtils {
    public static int computeHash(int value, int seed, int multiplier) {
        return (Integer.hashCode(value) + seed) * multiplier;
    }
}

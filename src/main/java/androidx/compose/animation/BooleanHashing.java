/*
 * Folds a boolean into a running hash by adding its hash, then multiplying.
 */
package androidx.compose.animation;

public final class BooleanHashing {
    public static int hashBoolean(int initialHash, int multiplier, boolean value) {
        return (Boolean.hashCode(value) + initialHash) * multiplier;
    }
}

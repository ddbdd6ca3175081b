/*
 * Adds Boolean.hashCode (1231 or 1237) to hash, then multiplies by multiplier.
 */
package androidx.compose.animation;

public final class BooleanHashStep {

    public static int hashBoolean(int hash, int multiplier, boolean value) {
        return (Boolean.hashCode(value) + hash) * multiplier;
    }
}

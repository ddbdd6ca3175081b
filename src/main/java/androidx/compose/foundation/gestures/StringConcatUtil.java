/*
 * Joins three strings in order, so concat("a", "b", "c") returns "abc".
 */
package androidx.compose.foundation.gestures;

public final class StringConcatUtil {
    public static String concat(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }
}

/*
 * Returns base followed by the long and the char, e.g. "id", 7 and ';' give "id7;".
 */
package androidx.compose.animation.core;

public final class LongCharStringUtil {
    public static String appendLongAndChar(String base, long value, char ch) {
        return new StringBuilder(base).append(value).append(ch).toString();
    }
}

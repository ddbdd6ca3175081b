/*
 * Appends a long and then a char to the builder and returns its whole text, e.g. "x" with 42 and
 * ';' gives "x42;".
 */
package androidx.compose.animation;

public final class LongCharAppender {
    public static String appendLongAndChar(StringBuilder builder, long longValue, char charValue) {
        builder.append(longValue);
        builder.append(charValue);
        return builder.toString();
    }
}

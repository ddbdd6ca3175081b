/*
 * Appends value, then c, to sb and returns all of sb's text.
 */
package androidx.compose.animation;

public final class LongAndCharAppender {

    public static String appendLongAndChar(StringBuilder sb, long value, char c) {
        sb.append(value);
        sb.append(c);
        return sb.toString();
    }
}

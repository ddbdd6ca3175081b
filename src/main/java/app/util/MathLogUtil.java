/*
 * Small static helpers. combineHash adds an int's hash to a running hash and multiplies the total.
 * concatToString appends an object's string form to a prefix. appendAndLog appends a long and a
 * suffix to a builder, then passes the builder's full text to NDebug.b.
 */
package app.util;

import com.renvozo.core.types.NDebug;

public final class MathLogUtil {
    public static int combineHash(int value, int hash, int multiplier) {
        // Integer.hashCode(value) is the value itself, so combineHash(5, 10, 31) returns 465; a
        // large product wraps on overflow.
        return (Integer.hashCode(value) + hash) * multiplier;
    }

    public static String concatToString(Object obj, String str) {
        StringBuilder builder = new StringBuilder(str);
        builder.append(obj);
        String string = builder.toString().toString();
        return string;
    }

    /**
     * The caller's builder is changed in place, so the appended text stays in it after the call.
     */
    public static void appendAndLog(long value, String str, StringBuilder builder) {
        builder.append(value);
        builder.append(str);
        NDebug.b(builder.toString());
    }
}

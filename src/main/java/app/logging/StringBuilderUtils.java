/*
 * Helpers that append two values to a caller's StringBuilder and return all of its contents,
 * earlier text included, and a method that warns with two strings and an exception concatenated.
 */
package app.logging;

import com.renvozo.picchi.basic.PicchiLogger;

public final class StringBuilderUtils {
    public static String appendStrings(String first, String second, StringBuilder builder) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendWithChar(StringBuilder builder, String str, char ch) {
        builder.append(str);
        builder.append(ch);
        return builder.toString();
    }

    public static void logError(String a, String b, Exception ex, PicchiLogger logger, String typeTag) {
        String msg = a + b + ex;
        PicchiLogger.warn(typeTag, msg);
    }
}

/*
 * Provides a string hash computed the same way as String.hashCode, plus a null-or-empty check.
 */
package app.crypto;

import java.util.regex.Pattern;

public final class StringUtils {
    public static final int DEFAULT_HASH = 0;

    static {
        Pattern.compile("([\t\r\n])+");
    }

    /**
     * Throws NullPointerException for null, because length is read before any check.
     */
    public static int javaHash(String str) {
        int hash = 0;
        if (str.length() <= 0) {
            return 0;
        }
        char[] oldChars = str.toCharArray();
        for (char c : oldChars) {
            // Int overflow wraps silently; "ab" gives 97 * 31 + 98 = 3105.
            hash = (hash * 31) + c;
        }
        return hash;
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() <= 0;
    }
}

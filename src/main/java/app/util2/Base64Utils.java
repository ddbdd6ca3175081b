/*
 * Encodes and decodes Base64 with the URL-safe alphabet, no padding and no line breaks; null input
 * returns null, and both directions use the same flags.
 */
package app.util2;

import android.util.Base64;

public final class Base64Utils {

    public static byte[] decodeBase64(String encodedString) {
        if (encodedString == null) {
            return null;
        }
        return Base64.decode(encodedString, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }

    public static String encodeBase64(byte[] inputBytes) {
        if (inputBytes == null) {
            return null;
        }
        return Base64.encodeToString(inputBytes, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }
}

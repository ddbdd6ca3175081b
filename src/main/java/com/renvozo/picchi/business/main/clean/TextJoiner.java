/*
 * Builds str, then the list's string form, then second; a null list is written as "null".
 */
package com.renvozo.picchi.business.main.clean;

import java.util.List;

public final class TextJoiner {
    public static String join(String str, String second, List result) {
        return str + result + second;
    }
}

/*
 * Returns prefix, then the list's toString, then suffix: "(", [a, b] and ")" give "([a, b])".
 */
package com.renvozo.picchi.business.main.clean;

import java.util.List;

public final class CacheCleanupText {
    public static String concatWithList(String prefix, String suffix, List list) {
        return new StringBuilder(prefix).append(list).append(suffix).toString();
    }
}

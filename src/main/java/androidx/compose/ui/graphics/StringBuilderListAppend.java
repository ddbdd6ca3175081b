/*
 * Appends a list's string form and one char to the given builder, changing it, then returns the
 * whole builder's text.
 */
package androidx.compose.ui.graphics;

import java.util.List;

public final class StringBuilderListAppend {
    public static String appendListAndChar(StringBuilder stringBuilder, List list, char c) {
        stringBuilder.append(list).append(c);
        return stringBuilder.toString();
    }
}

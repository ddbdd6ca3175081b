package androidx.compose.ui.graphics;

import java.util.List;

public final class A0_2 {
    /**
     * Mutates the builder, and the result includes any text already in it.
     */
    public static String a(StringBuilder stringBuilder, List list, char c) {
        stringBuilder.append(list).append(c);
        return stringBuilder.toString();
    }
}

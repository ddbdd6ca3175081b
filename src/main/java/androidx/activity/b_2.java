/*
 * Helpers that build a one-entry HashMap keyed by a class, and append an int then a char to a
 * builder.
 */
package androidx.activity;

import java.util.HashMap;

public final class b_2 {
    public static HashMap b(Class cls, com.google.android.gms.internal.mlkit_vision_common.c_2 value) {
        HashMap map = new HashMap();
        map.put(cls, value);
        return map;
    }

    public static String a(StringBuilder sb, int i, char c) {
        sb.append(i);
        sb.append(c);
        // Returns the builder's whole text, not only the appended part.
        return sb.toString();
    }
}

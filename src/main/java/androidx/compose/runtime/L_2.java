package androidx.compose.runtime;

public final class L_2 {
    /**
     * The prefix comes first, so a(5, "id=") gives "id=5"; a null obj appends "null".
     */
    public static String a(Object obj, String str) {
        return new StringBuilder(str).append(obj).toString();
    }
}

package androidx.compose.foundation.gestures;

public final class StringJoinUtil {
    /**
     * Joins the strings in order: ("a", "b", "c") gives "abc". A null first throws; a null second or
     * third appends "null".
     */
    public static String concat(String first, String second, String third) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(second);
        sb.append(third);
        return sb.toString();
    }
}

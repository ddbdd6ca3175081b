package androidx.compose.foundation.gestures;

public final class C_2 {
    /**
     * Joins the strings in order: ("a", "b", "c") gives "abc". A null str throws; a null str2 or
     * str3 appends "null".
     */
    public static String a(String str, String str2, String str3) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }
}

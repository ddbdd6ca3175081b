package androidx.compose.runtime;

public final class PrefixConcatUtil {
    /**
     * The prefix comes first, so appendToPrefix(5, "id=") gives "id=5"; a null obj appends "null".
     */
    public static String appendToPrefix(Object obj, String prefix) {
        return new StringBuilder(prefix).append(obj).toString();
    }
}

/*
 * Small string helpers: joining three strings, and appending a counter's value to a builder while
 * advancing it.
 */
package androidx.activity;

import java.util.concurrent.atomic.AtomicInteger;

public final class StringConcatUtil {
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendAndIncrement(AtomicInteger counter, StringBuilder sb) {
        // Appends the value before the increment, e.g. 4 is appended and the counter becomes 5.
        sb.append(counter.getAndIncrement());
        return sb.toString();
    }
}

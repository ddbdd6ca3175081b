package androidx.activity;

import java.util.concurrent.atomic.AtomicInteger;

public final class j_2 {
    public static String a(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * getAndIncrement appends the current value, then advances it, e.g. appends 5 and leaves 6.
     */
    public static String b(AtomicInteger atomicInteger, StringBuilder sb) {
        sb.append(atomicInteger.getAndIncrement());
        return sb.toString();
    }
}

package androidx.credentials;

public final class A_2 {

    /**
     * Callers may invoke this at any time; it has no effect.
     */
    public static void b() {
        // Intentionally does nothing.
    }
}

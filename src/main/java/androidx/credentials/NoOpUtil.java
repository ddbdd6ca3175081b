package androidx.credentials;

public final class NoOpUtil {

    /**
     * Callers may invoke this at any time; it has no effect.
     */
    public static void doNothing() {
        // Intentionally does nothing.
    }
}

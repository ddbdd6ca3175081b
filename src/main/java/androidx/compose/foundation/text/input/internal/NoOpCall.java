/*
 * Exposes one static method with an empty body, so calling it has no effect.
 */
package androidx.compose.foundation.text.input.internal;

public final class NoOpCall {
    // No-op.
    public static void run() {
    }
}

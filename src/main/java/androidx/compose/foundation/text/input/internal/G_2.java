package androidx.compose.foundation.text.input.internal;

/**
 * Has no fields, so instances carry no state.
 */
public final class G_2 {
    // No-op.
    public static void b() {
    }
}

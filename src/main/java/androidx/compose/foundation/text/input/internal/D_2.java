package androidx.compose.foundation.text.input.internal;

import android.view.inputmethod.EditorBoundsInfo;

public final class D_2 {
    /**
     * Returns a new empty builder on each call; nothing is shared.
     */
    public static EditorBoundsInfo.Builder b() {
        return new EditorBoundsInfo.Builder();
    }
}

package androidx.compose.foundation.text.input.internal;

import android.view.inputmethod.CursorAnchorInfo;

public final class E_2 {
    public static void a(CursorAnchorInfo.Builder builder, float f, float f2, float f3, float f4) {
        // Appends one line rectangle; repeated calls add more rather than replace.
        builder.addVisibleLineBounds(f, f2, f3, f4);
    }
}

package androidx.compose.foundation.text.input.internal;

import android.view.inputmethod.CursorAnchorInfo;

public final class VisibleLineBoundsAppender {
    public static void addVisibleLineBounds(CursorAnchorInfo.Builder builder, float left, float top, float right, float bottom) {
        // Appends one line rectangle; repeated calls add more rather than replace.
        builder.addVisibleLineBounds(left, top, right, bottom);
    }
}

/*
 * Returns a new, empty EditorBoundsInfo.Builder from the Android input method API on each call.
 */
package androidx.compose.foundation.text.input.internal;

import android.view.inputmethod.EditorBoundsInfo;

public final class EditorBoundsInfoBuilderFactory {
    public static EditorBoundsInfo.Builder newBuilder() {
        return new EditorBoundsInfo.Builder();
    }
}

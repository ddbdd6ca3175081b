/*
 * Turns on text classification for a selection request builder the caller supplies, changing that
 * builder in place so the caller builds it afterwards.
 */
package androidx.compose.foundation.text.selection;

import android.view.textclassifier.TextSelection;

public final class TextClassificationRequestHelper {
    public static void includeTextClassification(TextSelection.Request.Builder builder) {
        builder.setIncludeTextClassification(true);
    }
}

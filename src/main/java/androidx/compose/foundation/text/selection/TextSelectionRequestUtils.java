/*
 * Static helper that turns on text classification in a TextSelection.Request.Builder by mutating
 * the passed builder in place.
 */
package androidx.compose.foundation.text.selection;

import android.view.textclassifier.TextSelection;

public final class TextSelectionRequestUtils {
  public static void enableTextClassification(TextSelection.Request.Builder builder) {
    builder.setIncludeTextClassification(true);
  }
}

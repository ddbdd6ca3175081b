package androidx.compose.foundation.text.selection;

import android.view.textclassifier.TextSelection;

public final class l_2 {
    public static void a(TextSelection.Request.Builder builder) {
        builder.setIncludeTextClassification(true);
    }
}

package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/** Stand-in of the data binding base adapters (not served): the android:text adapter. */
public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        // Only a changed text is set, so the cursor and spans of an unchanged text stay.
        if (!TextUtils.equals(text, view.getText())) {
            view.setText(text);
        }
    }
}

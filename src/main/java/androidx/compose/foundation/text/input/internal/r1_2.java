/*
 * Adapts a TransformedTextFieldState and a wrapped NotifyImeListener into one NotifyImeListener.
 * Each onChange forwards both captured objects, the two text sequences and the boolean to
 * TransformedTextFieldState.c.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldCharSequence;
import androidx.compose.foundation.text.input.TextFieldState;

public final class r1_2 implements TextFieldState.NotifyImeListener {
    public final TextFieldState.NotifyImeListener a;
    public final TransformedTextFieldState b;

    /**
     * The constructor takes the state first, but c receives the wrapped listener first.
     */
    public r1_2(TransformedTextFieldState transformedTextFieldState, TextFieldState.NotifyImeListener notifyImeListener) {
        this.a = notifyImeListener;
        this.b = transformedTextFieldState;
    }

    @Override // androidx.compose.foundation.text.input.TextFieldState.NotifyImeListener
    public final void onChange(TextFieldCharSequence textFieldCharSequence, TextFieldCharSequence textFieldCharSequence2, boolean z) {
        TransformedTextFieldState.c(this.a, this.b, textFieldCharSequence, textFieldCharSequence2, z);
    }
}

/*
 * Adapts TextFieldState.NotifyImeListener so each change notification is routed through
 * TransformedTextFieldState.c, together with the wrapped listener and the transformed state
 * captured at construction.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldCharSequence;
import androidx.compose.foundation.text.input.TextFieldState;

// Forwards IME change notifications from a TextFieldState to a TransformedTextFieldState.

public final class ImeListenerForwarder implements TextFieldState.NotifyImeListener {
  public final TextFieldState.NotifyImeListener listener;
  public final TransformedTextFieldState state;

  public ImeListenerForwarder(TransformedTextFieldState transformedTextFieldState,
      TextFieldState.NotifyImeListener notifyImeListener) {
    this.listener = notifyImeListener;
    this.state = transformedTextFieldState;
  }

  @Override
  public final void onChange(TextFieldCharSequence oldState, TextFieldCharSequence newState,
      boolean z) {
    // Old state, new state and the boolean flag pass through unchanged; the forwarder keeps no
    // state between calls.
    TransformedTextFieldState.c(listener, state, oldState, newState, z);
  }
}

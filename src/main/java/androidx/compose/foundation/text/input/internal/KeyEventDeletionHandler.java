/*
 * Stateless Function1 that casts its argument to SelectionMovementDeletionContext and returns the
 * result of TextFieldKeyEventHandler.a on it.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.internal.selection.SelectionMovementDeletionContext;

import kotlin.jvm.functions.Function1;

// Lambda that delegates to TextFieldKeyEventHandler.

public final class KeyEventDeletionHandler implements Function1 {

  @Override
  public final Object invoke(Object obj) {
    // An argument of any other type fails here with ClassCastException.
    return TextFieldKeyEventHandler.a((SelectionMovementDeletionContext) obj);
  }
}

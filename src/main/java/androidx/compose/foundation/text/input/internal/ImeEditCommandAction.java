/*
 * Function1 capturing an ImeEditCommandScope and a start/end offset pair; invoking it with a
 * TextFieldBuffer passes all four values to ImeEditCommand_androidKt.c and returns its result.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldBuffer;

import kotlin.jvm.functions.Function1;

// Lambda that applies an IME edit command to a TextFieldBuffer.
public final class ImeEditCommandAction implements Function1 {
  public final int end;
  public final ImeEditCommandScope scope;
  public final int start;

  /**
   * Arguments arrive as scope, start, end, which differs from the order the fields are declared
   * in.
   */
  public ImeEditCommandAction(ImeEditCommandScope imeEditCommandScope, int i, int i2) {
    this.start = i;
    this.end = i2;
    this.scope = imeEditCommandScope;
  }

  @Override
  public final Object invoke(Object obj) {
    return ImeEditCommand_androidKt.c(this.start, this.end, this.scope, (TextFieldBuffer) obj);
  }
}

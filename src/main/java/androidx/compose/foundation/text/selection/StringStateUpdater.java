package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Lambdas that run a selection manager callback or write a boolean as a string into a
// captured MutableState.

public final class StringStateUpdater implements Function1 {
  public final int kind;
  public final Object target;

  public StringStateUpdater(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final Object invoke(Object obj) {
    // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
    // the library runs its own.
    switch (kind) {
      default:
        // The state receives the text "true" or "false", not a Boolean. A null argument throws on
        // unboxing.
        String state = String.valueOf(((Boolean) obj).booleanValue());
        ((MutableState) target).setValue(state);
        return Unit.INSTANCE;
    }
  }
}

package androidx.compose.foundation.text.selection;

import kotlin.jvm.functions.Function0;

// Lambda that creates a selection registrar.

public final class SelectionRegistrarSupplier implements Function0 {

  /**
   * Holds no state; every call delegates to SelectionRegistrarKt.a.
   */
  @Override
  public final Object invoke() {
    return SelectionRegistrarKt.a();
  }
}

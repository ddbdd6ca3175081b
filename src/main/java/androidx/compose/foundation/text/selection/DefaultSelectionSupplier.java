/*
 * Stateless Function0 whose invoke returns SelectionContainerKt.e() directly, with no captured
 * state or arguments.
 */
package androidx.compose.foundation.text.selection;

import kotlin.jvm.functions.Function0;

// Lambda that delegates to SelectionContainerKt.

public final class DefaultSelectionSupplier implements Function0 {

  @Override
  public final Object invoke() {
    return SelectionContainerKt.e();
  }
}

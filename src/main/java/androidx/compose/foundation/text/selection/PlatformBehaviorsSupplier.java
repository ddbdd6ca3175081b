package androidx.compose.foundation.text.selection;

import kotlin.jvm.functions.Function0;

// Lambda that supplies the platform selection behaviors.

public final class PlatformBehaviorsSupplier implements Function0 {

  /**
   * Holds no state; every call returns whatever PlatformSelectionBehaviors_androidKt.a gives.
   */
  @Override
  public final Object invoke() {
    return PlatformSelectionBehaviors_androidKt.a();
  }
}

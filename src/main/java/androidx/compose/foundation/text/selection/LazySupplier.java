package androidx.compose.foundation.text.selection;

import Zb.D_2;
import Zb.f_2;
import Zb.x0_2;

import navigation.AppRoute;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

// Lazily created values.

public final class LazySupplier implements Function0 {
  public final int kind;

  /**
   * Nothing is captured, so kind alone decides the value. Kinds 1 and up build a new instance on
   * every call.
   */
  public LazySupplier(int i) {
    this.kind = i;
  }

  @Override
  public final Object invoke() {
    // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
    // the library runs its own.
    switch (kind) {
      case 1:
        return new f_2<>(D_2.a);
      default:
        return new x0_2<>("com.renvozo.picchi.business.main.navigation.AppRoute.SolraTro",
            AppRoute.SolraTro.INSTANCE, new Annotation[0]);
    }
  }
}

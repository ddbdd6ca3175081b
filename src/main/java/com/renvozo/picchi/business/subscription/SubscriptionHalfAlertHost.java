/*
 * Forms the outer Compose layer of the subscription half alert: when it runs, it wraps a
 * SubscriptionHalfAlertContent carrying the same activity, alert type, dismiss and result
 * callbacks in PicchiTheme.
 */
package com.renvozo.picchi.business.subscription;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import theme.PicchiThemeKt;

public final class SubscriptionHalfAlertHost implements Function2 {
  public final SubscriptionHalfAlertType viewModel;
  public final Function1<? super Boolean, Unit> onResult;
  public final androidx.fragment.app.t activity;
  public final Function0<Unit> onDismiss;

  /**
   * The constructor takes activity, alert type, onDismiss and onResult in that order, the same
   * order SubscriptionHalfAlertContent's constructor expects.
   */
  public SubscriptionHalfAlertHost(androidx.fragment.app.t activity, SubscriptionHalfAlertType viewModel, Function0<Unit> onDismiss, Function1<? super Boolean, Unit> onResult) {
    super();
    this.viewModel = viewModel;
    this.onResult = onResult;
    this.activity = activity;
    this.onDismiss = onDismiss;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer) composerArg;
    int changed = (Integer) changedArg;
    // A changed value with low bits 2 lets the composer skip; for example, 2 may skip and 3 runs.
    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
      if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-409443875, changed, -1, "com.renvozo.picchi.business.subscription.SubscriptionHalfAlertManager.show.<anonymous>.<anonymous> (SubscriptionHalfAlertManager.kt:73)");
      // The key given to rememberComposableLambda is the one SubscriptionHalfAlertContent traces
      // with, and the body is rebuilt from the current fields on each run.
      PicchiThemeKt.PicchiTheme(composer, 48, ComposableLambdaKt.rememberComposableLambda(-1470421126, true, new SubscriptionHalfAlertContent(this.activity, this.viewModel, this.onDismiss, this.onResult), composer, 54));
      if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
    } else {
      composer.skipToGroupEnd();
    }
    return Unit.INSTANCE;
  }
}

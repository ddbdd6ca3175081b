/*
 * Builds the themed body of the subscription half alert: it remembers a result callback and a
 * dismiss callback, then renders subscriptionHalfAlertView with the alert type.
 * SubscriptionHalfAlertHost supplies all four captured values and wraps this body in PicchiTheme.
 * The result callback is a HalfAlertResultCallback, so a choice first reaches onResult and then
 * dismisses the alert.
 */
package com.renvozo.picchi.business.subscription;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.renvozo.picchi.business.lora.view.dialog.LoraNameValidationAction;
import com.renvozo.picchi.business.subscription.view.SubscriptionHalfAlertViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SubscriptionHalfAlertContent implements Function2 {
  public final SubscriptionHalfAlertType viewModel;
  public final Function1<? super Boolean, Unit> onResult;
  public final androidx.fragment.app.t activity;
  public final Function0<Unit> onDismiss;

  public SubscriptionHalfAlertContent(androidx.fragment.app.t activity, SubscriptionHalfAlertType viewModel, Function0<Unit> onDismiss, Function1<? super Boolean, Unit> onResult) {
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
    // The body runs unless the low two bits of changed are 2 and the composer allows skipping.
    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
      if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-1470421126, changed, -1, "com.renvozo.picchi.business.subscription.SubscriptionHalfAlertManager.show.<anonymous>.<anonymous>.<anonymous> (SubscriptionHalfAlertManager.kt:74)");
      Function1<? super Boolean, Unit> onResult = this.onResult;
      boolean resultChanged = composer.changed(onResult);
      androidx.fragment.app.t activity = this.activity;
      // The non-short-circuit | makes every changed call run, because each one consumes its own
      // slot; with ||, a true first key would skip the later calls and shift the slots.
      boolean resultActivityChanged = resultChanged | composer.changedInstance(activity);
      Function0<Unit> onDismiss = this.onDismiss;
      boolean resultKeysChanged = resultActivityChanged | composer.changed(onDismiss);
      Object resultValue = composer.rememberedValue();
      // The callback is rebuilt when any of onResult, activity or onDismiss differs from the last
      // pass, or on first composition; for example, a new onDismiss alone still replaces it.
      if (resultKeysChanged || resultValue == Composer.Companion.getEmpty()) {
        resultValue = new HalfAlertResultCallback(onResult, activity, onDismiss);
        composer.updateRememberedValue(resultValue);
      }
      Function1 resultCallback = (Function1) resultValue;
      // The dismiss callback depends only on activity and onDismiss, so a new onResult leaves it
      // in place; these keys are compared again against their own slots.
      boolean dismissKeysChanged = composer.changedInstance(activity) | composer.changed(onDismiss);
      Object dismissValue = composer.rememberedValue();
      if (dismissKeysChanged || dismissValue == Composer.Companion.getEmpty()) {
        dismissValue = new LoraNameValidationAction(activity, onDismiss, 1);
        composer.updateRememberedValue(dismissValue);
      }
      Function0 dismissCallback = (Function0) dismissValue;
      SubscriptionHalfAlertViewKt.subscriptionHalfAlertView(this.viewModel, resultCallback, dismissCallback, composer, 0);
      if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
    } else {
      composer.skipToGroupEnd();
    }
    return Unit.INSTANCE;
  }
}

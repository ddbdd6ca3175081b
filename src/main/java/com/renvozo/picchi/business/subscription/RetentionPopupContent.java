/*
 * Builds the inner body of the retention popup: on each run it remembers three callbacks, all tied
 * to the same RetentionPopupFragment, and passes them with the popup config to
 * RetentionPopupDialog. RetentionPopupHost wraps this body in the app theme through
 * rememberComposableLambda, so config and fragment arrive from the host's fields. Recomposition
 * reuses the remembered callbacks until the fragment instance changes, giving the dialog stable
 * lambda identities.
 */
package com.renvozo.picchi.business.subscription;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.renvozo.library.account.activity.screen.fragment.SmsLoginCallback;
import com.renvozo.picchi.business.lora.view.dialog.LoraDismissAction;
import com.renvozo.picchi.business.lora.view.dialog.LoraSelectionConfirmAction;
import com.renvozo.picchi.business.subscription.model.RetentionPopupConfig;
import com.renvozo.picchi.business.subscription.view.RetentionPopupDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RetentionPopupContent implements Function2 {
  public final RetentionPopupConfig config;
  public final RetentionPopupFragment dismissCallback;

  public RetentionPopupContent(RetentionPopupConfig config, RetentionPopupFragment dismissCallback) {
    super();
    this.config = config;
    this.dismissCallback = dismissCallback;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer) composerArg;
    int changed = (Integer) changedArg;
    // shouldExecute gets false only when the low two bits of changed equal 2; for example, changed
    // 2 lets the composer take the else branch, while changed 0 or 1 forces the body to run.
    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
      if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(571196281, changed, -1, "com.renvozo.picchi.business.subscription.RetentionPopupDialogFragment.onCreateView.<anonymous>.<anonymous>.<anonymous> (RetentionPopupDialogFragment.kt:68)");
      RetentionPopupFragment dismissCallback = this.dismissCallback;
      // Each rememberedValue call reads the next slot, so the three remember blocks must keep this
      // order on every pass or they would read each other's stored callbacks.
      boolean loginChanged = composer.changedInstance(dismissCallback);
      Object loginValue = composer.rememberedValue();
      // The callback is rebuilt when the fragment instance differs from the one seen last time, or
      // on first composition, when the slot still holds the Empty marker.
      if (loginChanged || loginValue == Composer.Companion.getEmpty()) {
        loginValue = new SmsLoginCallback(dismissCallback, 2);
        composer.updateRememberedValue(loginValue);
      }
      Function0 onSmsLogin = (Function0) loginValue;
      boolean dismissChanged = composer.changedInstance(dismissCallback);
      Object dismissValue = composer.rememberedValue();
      if (dismissChanged || dismissValue == Composer.Companion.getEmpty()) {
        dismissValue = new LoraDismissAction(dismissCallback, 1);
        composer.updateRememberedValue(dismissValue);
      }
      Function0 onLoraDismiss = (Function0) dismissValue;
      boolean confirmChanged = composer.changedInstance(dismissCallback);
      Object confirmValue = composer.rememberedValue();
      if (confirmChanged || confirmValue == Composer.Companion.getEmpty()) {
        confirmValue = new LoraSelectionConfirmAction(dismissCallback, 1);
        composer.updateRememberedValue(confirmValue);
      }
      Function0 onLoraConfirm = (Function0) confirmValue;
      RetentionPopupDialogKt.RetentionPopupDialog(this.config, onSmsLogin, onLoraDismiss, onLoraConfirm, composer, 0);
      if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
    } else {
      // Skipping leaves the previous dialog output and the three remembered callbacks untouched.
      composer.skipToGroupEnd();
    }
    return Unit.INSTANCE;
  }
}

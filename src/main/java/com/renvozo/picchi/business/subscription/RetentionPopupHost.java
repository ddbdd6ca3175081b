/*
 * Forms the outer layer of the retention popup's Compose content: when allowed to run, it wraps a
 * RetentionPopupContent built from the same config and fragment inside PicchiTheme.
 */
package com.renvozo.picchi.business.subscription;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.renvozo.picchi.business.subscription.model.RetentionPopupConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.PicchiThemeKt;

public final class RetentionPopupHost implements Function2 {
  public final RetentionPopupConfig config;
  public final RetentionPopupFragment dismissCallback;

  public RetentionPopupHost(RetentionPopupConfig config, RetentionPopupFragment dismissCallback) {
    super();
    this.config = config;
    this.dismissCallback = dismissCallback;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer) composerArg;
    int changed = (Integer) changedArg;
    // This uses the same skip test as the inner body: a changed value whose low two bits are 2 may
    // skip, and any other value runs.
    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
      if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-995797386, changed, -1, "com.renvozo.picchi.business.subscription.RetentionPopupDialogFragment.onCreateView.<anonymous>.<anonymous> (RetentionPopupDialogFragment.kt:67)");
      // rememberComposableLambda keeps one lambda under the key that RetentionPopupContent traces
      // with and swaps in the freshly built body on each run, so the current config and fragment
      // are used.
      PicchiThemeKt.PicchiTheme(composer, 48, ComposableLambdaKt.rememberComposableLambda(571196281, true, new RetentionPopupContent(this.config, this.dismissCallback), composer, 54));
      if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
    } else {
      composer.skipToGroupEnd();
    }
    return Unit.INSTANCE;
  }
}

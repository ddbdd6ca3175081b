/*
 * Adapts a Boolean result from the subscription half alert: the caller's handler sees the choice
 * first, then the alert is dismissed through SubscriptionHalfAlertManager with the stored activity
 * and dismiss callback.
 */
package com.renvozo.picchi.business.subscription;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HalfAlertResultCallback implements Function1<Boolean, Unit> {
  public final Function1<? super Boolean, Unit> onResult;
  public final androidx.fragment.app.FragmentActivity activity;
  public final Function0<Unit> onDismiss;

  public HalfAlertResultCallback(Function1<? super Boolean, Unit> onResult, androidx.fragment.app.FragmentActivity activity, Function0<Unit> onDismiss) {
    super();
    this.onResult = onResult;
    this.activity = activity;
    this.onDismiss = onDismiss;
  }

  @Override
  public final Unit invoke(Boolean it) {
    this.onResult.invoke(it);
    // This runs only after onResult returns, so if onResult throws, the alert is not dismissed.
    SubscriptionHalfAlertManager.INSTANCE.dismiss(this.activity, this.onDismiss);
    return Unit.INSTANCE;
  }
}

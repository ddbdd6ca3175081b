/*
 * Logs a benefits-exchange tap under the shop fragment's tag, then runs the fragment's optional
 * exchange handler.
 */
package com.renvozo.picchi.business.subscription;

import com.renvozo.picchi.foundation.util.SafeLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BenefitsExchangeClickAction implements Function0 {
  public final SubscriptionShopDialogFragment viewModel;

  public BenefitsExchangeClickAction(SubscriptionShopDialogFragment viewModel) {
    super();
    this.viewModel = viewModel;
  }

  @Override
  public final Object invoke() {
    SafeLogger.INSTANCE.debug("SubscriptionShopDialogFragment", "点击权益兑换");
    Function0<Unit> onEquityExchangeClick = this.viewModel.getOnEquityExchangeClick();
    // The handler is fetched at tap time, so one set on the fragment later still runs; when it is
    // null, only the log line remains.
    if (onEquityExchangeClick != null) onEquityExchangeClick.invoke();
    return Unit.INSTANCE;
  }
}

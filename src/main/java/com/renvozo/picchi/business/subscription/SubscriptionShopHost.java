/*
 * Forms the outer Compose layer of the subscription shop dialog: it holds the dialog's display
 * state and the shop fragment, and when it runs it wraps a SubscriptionShopContent built from
 * those same eleven values inside PicchiTheme.
 */
package com.renvozo.picchi.business.subscription;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.PicchiThemeKt;

public final class SubscriptionShopHost implements Function2 {
  public final boolean isLoading;
  public final boolean isVip;
  public final List productList;
  public final String title;
  public final SubscriptionShopItem selectedItem;
  public final String subtitle;
  public final boolean showBanner;
  public final boolean showDiscount;
  public final List benefits;
  /**
   * This value is forwarded untouched to SubscriptionShopContent, which passes it on as a plain
   * argument.
   */
  public final int changedFlags;
  public final SubscriptionShopDialogFragment viewModel;

  public SubscriptionShopHost(boolean isLoading, boolean isVip, List productList, String title, SubscriptionShopItem selectedItem, String subtitle, boolean showBanner, boolean showDiscount, List benefits, int changedFlags, SubscriptionShopDialogFragment viewModel) {
    super();
    this.isLoading = isLoading;
    this.isVip = isVip;
    this.productList = productList;
    this.title = title;
    this.selectedItem = selectedItem;
    this.subtitle = subtitle;
    this.showBanner = showBanner;
    this.showDiscount = showDiscount;
    this.benefits = benefits;
    this.changedFlags = changedFlags;
    this.viewModel = viewModel;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer) composerArg;
    int changed = (Integer) changedArg;
    // This uses the same skip rule as the body: only changed values whose low two bits are 2 may
    // skip.
    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
      if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-82264170, changed, -1, "com.renvozo.picchi.business.subscription.SubscriptionShopDialogFragment.onCreateView.<anonymous>.<anonymous> (SubscriptionShopDialogFragment.kt:138)");
      // A new SubscriptionShopContent is built on every run, and rememberComposableLambda, under
      // the key the body traces with, keeps one lambda while swapping in that body so the latest
      // state reaches the dialog; the constructor arguments must match field for field.
      PicchiThemeKt.PicchiTheme(composer, 48, ComposableLambdaKt.rememberComposableLambda(900395801, true, new SubscriptionShopContent(this.isLoading, this.isVip, this.productList, this.title, this.selectedItem, this.subtitle, this.showBanner, this.showDiscount, this.benefits, this.changedFlags, this.viewModel), composer, 54));
      if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
    } else {
      composer.skipToGroupEnd();
    }
    return Unit.INSTANCE;
  }
}

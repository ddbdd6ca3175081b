/*
 * Builds the themed body of the subscription shop dialog: it remembers seven callbacks tied to the
 * shop fragment, reads two more handlers straight from it, and passes all of them with the
 * captured display state to SubscriptionShopDialog. SubscriptionShopHost creates it with the same
 * eleven values and wraps it in PicchiTheme. The remembered callbacks keep their identity across
 * recompositions until the fragment instance changes, and four of them (contact, privacy,
 * benefits, detail) look up the fragment's handler only when tapped.
 */
package com.renvozo.picchi.business.subscription;

import androidx.compose.material3.i6;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SubscriptionShopContent implements Function2 {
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
   * This value is passed on to SubscriptionShopDialog as the tenth argument, between benefits and
   * the first callback.
   */
  public final int changedFlags;
  public final SubscriptionShopDialogFragment viewModel;

  public SubscriptionShopContent(boolean isLoading, boolean isVip, List productList, String title, SubscriptionShopItem selectedItem, String subtitle, boolean showBanner, boolean showDiscount, List benefits, int changedFlags, SubscriptionShopDialogFragment viewModel) {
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
    // The body runs unless the low two bits of changed are 2 and the composer allows skipping; for
    // example, changed 6 may skip and changed 4 runs.
    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
      if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(900395801, changed, -1, "com.renvozo.picchi.business.subscription.SubscriptionShopDialogFragment.onCreateView.<anonymous>.<anonymous>.<anonymous> (SubscriptionShopDialogFragment.kt:139)");
      SubscriptionShopDialogFragment viewModel = this.viewModel;
      // Each of the seven remember blocks reads the next slot and is keyed only on the fragment
      // instance, so their order must not change; on first composition every slot holds Empty and
      // all seven are created.
      boolean clickChanged = composer.changedInstance(viewModel);
      Object clickValue = composer.rememberedValue();
      if (clickChanged || clickValue == Composer.Companion.getEmpty()) {
        clickValue = new i6(viewModel, 1);
        composer.updateRememberedValue(clickValue);
      }
      Function0 clickAction = (Function0) clickValue;
      boolean selectChanged = composer.changedInstance(viewModel);
      Object selectValue = composer.rememberedValue();
      if (selectChanged || selectValue == Composer.Companion.getEmpty()) {
        selectValue = new androidx.compose.foundation.lazy.grid.F_2(viewModel, 1);
        composer.updateRememberedValue(selectValue);
      }
      Function1 selectAction = (Function1) selectValue;
      boolean contactUsChanged = composer.changedInstance(viewModel);
      Object contactUsValue = composer.rememberedValue();
      if (contactUsChanged || contactUsValue == Composer.Companion.getEmpty()) {
        contactUsValue = new ContactUsClickAction(viewModel);
        composer.updateRememberedValue(contactUsValue);
      }
      Function0 contactUsAction = (Function0) contactUsValue;
      boolean privacyChanged = composer.changedInstance(viewModel);
      Object privacyValue = composer.rememberedValue();
      if (privacyChanged || privacyValue == Composer.Companion.getEmpty()) {
        // Kind 0 selects the privacy-policy branch of PrivacyOrVipClickAction.
        privacyValue = new PrivacyOrVipClickAction(viewModel, 0);
        composer.updateRememberedValue(privacyValue);
      }
      Function0 privacyAction = (Function0) privacyValue;
      boolean subscriptionChanged = composer.changedInstance(viewModel);
      Object subscriptionValue = composer.rememberedValue();
      if (subscriptionChanged || subscriptionValue == Composer.Companion.getEmpty()) {
        subscriptionValue = new SubscriptionCallback(viewModel, 0);
        composer.updateRememberedValue(subscriptionValue);
      }
      Function0 subscriptionAction = (Function0) subscriptionValue;
      boolean benefitsChanged = composer.changedInstance(viewModel);
      Object benefitsValue = composer.rememberedValue();
      if (benefitsChanged || benefitsValue == Composer.Companion.getEmpty()) {
        benefitsValue = new BenefitsExchangeClickAction(viewModel);
        composer.updateRememberedValue(benefitsValue);
      }
      Function0 benefitsExchangeAction = (Function0) benefitsValue;
      boolean detailChanged = composer.changedInstance(viewModel);
      Object detailValue = composer.rememberedValue();
      if (detailChanged || detailValue == Composer.Companion.getEmpty()) {
        // The detail action forwards to the fragment's restore handler.
        detailValue = new SubscriptionDetailClickAction(viewModel);
        composer.updateRememberedValue(detailValue);
      }
      Function0 detailAction = (Function0) detailValue;
      // These two handlers are read from the fragment on every run rather than remembered, so a
      // replaced handler is picked up at the next execution.
      Function1 onBannerClick = viewModel.getOnBannerClick();
      Function1 onTabSelected = viewModel.getOnTabSelected();
      // The arguments are positional, so swapping two of the same type, such as title and subtitle
      // or any of the Booleans, would compile but show the wrong data.
      SubscriptionShopDialogKt.SubscriptionShopDialog(this.isLoading, this.isVip, this.productList, this.title, this.selectedItem, this.subtitle, this.showBanner, this.showDiscount, this.benefits, this.changedFlags, clickAction, selectAction, contactUsAction, privacyAction, subscriptionAction, benefitsExchangeAction, detailAction, onBannerClick, onTabSelected, composer, 0, 0);
      if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
    } else {
      // Skipping keeps the last dialog output and all remembered callbacks.
      composer.skipToGroupEnd();
    }
    return Unit.INSTANCE;
  }
}

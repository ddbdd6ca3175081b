/*
 * A single Function1 whose behaviour is chosen by id. Id 0 routes a deep-link Destination from a
 * LoraActivity to a subscription, a purchase, a discount popup, a web page or MainActivity, and
 * any other id cancels the captured job. The target's type must match the id, because each branch
 * casts it without checking.
 */
package com.renvozo.picchi.business.lora;

import android.content.Intent;

import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitEnterFunction;
import com.renvozo.picchi.business.main.MainActivity;
import com.renvozo.picchi.business.save.SaveDiscountPopupManager;
import com.renvozo.picchi.foundation.service.VipManager;
import com.renvozo.picchi.foundation.service.web.WebActivity;
import com.renvozo.picchi.foundation.util.VipUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.K0_2;

import app.deeplink.Destination;

public final class LoraEventHandler implements Function1 {
    /**
     * Selects the branch in invoke: 0 is the destination router, and any other value is the cancel
     * action.
     */
    public final int id;
    /**
     * A LoraActivity when id is 0; otherwise it is cast to K0_2 and cancelled as a JobSupport.
     */
    public final Object target;

    public LoraEventHandler(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        String deepLink;
        int id = this.id;
        Object target = this.target;
        switch (id) {
            case 0:
                Destination destination = (Destination) arg;
                LoraActivity loraActivity = (LoraActivity) target;
                // The specific destination types are tested first, and only a destination matching
                // none of them falls through to the generic deep-link path.
                if (destination instanceof Destination.Subscription) {
                    VipManager vipManager = VipManager.INSTANCE;
                    Destination.Subscription subscription = (Destination.Subscription) destination;
                    VipManager.openSubscription(vipManager, loraActivity, subscription.source, null, (String) subscription.params.get("material_id"), 108);
                } else if (destination instanceof Destination.LoraSubscription) {
                    Destination.LoraSubscription loraSubscription = (Destination.LoraSubscription) destination;
                    Integer source = loraSubscription.source;
                    // A missing source defaults to 2; material_id is read from the params map and
                    // stays null when absent.
                    VipUtil.toLoraPurchase(loraActivity, null, source == null ? 2 : source.intValue(), (String) loraSubscription.params.get("material_id"), null, 18);
                } else if (destination instanceof Destination.Purchase) {
                    VipManager vipManager = VipManager.INSTANCE;
                    Destination.Purchase purchase = (Destination.Purchase) destination;
                    String productId = purchase.productId;
                    Integer source = purchase.source;
                    // Uses the same default source of 2 as the LoRA subscription branch and
                    // forwards the product id as it is.
                    VipManager.openPurchase(vipManager, productId, loraActivity, source == null ? 2 : source.intValue(), (String) purchase.params.get("material_id"), new PortraitEnterFunction(1));
                } else if (destination instanceof Destination.SaveDiscountPopup) {
                    Destination.SaveDiscountPopup saveDiscountPopup = (Destination.SaveDiscountPopup) destination;
                    Integer source = saveDiscountPopup.source;
                    // This popup falls back to source 5 rather than 2.
                    SaveDiscountPopupManager.show(source == null ? 5 : source.intValue(), 2, (String) saveDiscountPopup.params.get("material_id"));
                } else if (destination instanceof Destination.H5Page) {
                    // Starts a WebActivity with the page's url, full-screen flag and analytics
                    // link as intent extras.
                    loraActivity.startActivity(new Intent(loraActivity, WebActivity.class).putExtra("url", ((Destination.H5Page) destination).url).putExtra("full_screen", ((Destination.H5Page) destination).fullScreen).putExtra("extra_analytics_link", ((Destination.H5Page) destination).analyticsLink));
                } else {
                    // A null destination fails every instanceof test and ends here with no link,
                    // so nothing opens.
                    if (destination == null) {
                        deepLink = null;
                    } else {
                        deepLink = destination.deepLink();
                    }
                    if (deepLink != null) {
                        // Blank strings are treated like null, so a link made only of spaces opens
                        // nothing.
                        if (StringsKt.isBlank(deepLink)) {
                            deepLink = null;
                        }
                        if (deepLink != null) {
                            // Hands the link to MainActivity as a pending deep link and asks it to
                            // suppress the operational popup.
                            loraActivity.startActivity(new Intent(loraActivity, MainActivity.class).putExtra("extra_pending_deep_link_uri", deepLink).putExtra("extra_suppress_operational_popup", true).addFlags(603979776));
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                // Any non-zero id treats the target as a job and cancels it with no cause.
                JobSupport jobSupport = (K0_2) target;
                jobSupport.cancel(null);
                return Unit.INSTANCE;
        }
    }
}

/*
 * Zero-argument action whose effect is picked by variant. Variant 0 sends the task id of a
 * captured LoraItemSnapshot to a captured one-argument callback. Any other value closes the
 * subscription flow on a captured VipPayWindow and FragmentActivity. target and argument are
 * untyped, so their real types must match the variant or invoke throws ClassCastException.
 */
package com.renvozo.picchi.business.lora.view.settinglist;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renvozo.picchi.business.main.lora.LoraItemSnapshot;
import com.renvozo.picchi.business.subscription.SubscriptionShopDialogFragment;
import com.renvozo.picchi.foundation.service.VipPayWindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SettingsActionInvoker implements Function0 {
    // Selects which of the captured actions runs.
    public final int variant;
    /**
     * Cast to Function1 for variant 0 and to VipPayWindow for every other variant.
     */
    public final Object target;
    /**
     * Cast to LoraItemSnapshot for variant 0 and to FragmentActivity for every other variant.
     */
    public final Object argument;

    public SettingsActionInvoker(int variant, Object target, Object argument) {
        this.variant = variant;
        this.target = target;
        this.argument = argument;
    }

    public final Object invoke() {
        switch (variant) {
            case 0:
                ((Function1) this.target).invoke(((LoraItemSnapshot) this.argument).getTaskId());
                return Unit.INSTANCE;
            // Every non-zero variant lands here, not only 1.
            default:
                VipPayWindow this_dispatchFavoritesUpdate = (VipPayWindow) this.target;
                FragmentActivity it = (FragmentActivity) this.argument;
                // The pay callback receives true first. Only then is the shop dialog looked up and
                // dismissed.
                this_dispatchFavoritesUpdate.invokePayCallback(true);
                // The lookup uses this literal tag. A missing fragment, or one of another type,
                // leaves dialogFragment null and nothing is dismissed.
                Fragment findFragmentByTag = it.getSupportFragmentManager().findFragmentByTag("SubscriptionShopDialogFragment");
                DialogFragment dialogFragment;
                if (findFragmentByTag instanceof SubscriptionShopDialogFragment) {
                    dialogFragment = (SubscriptionShopDialogFragment) findFragmentByTag;
                } else {
                    dialogFragment = null;
                }
                if (dialogFragment != null) {
                    dialogFragment.dismiss();
                }
                // State is cleared after the shop dialog is dismissed. The retention popup is then
                // closed through the static helper with the same activity.
                this_dispatchFavoritesUpdate.clearState();
                VipPayWindow.dismissRetentionPopup(this_dispatchFavoritesUpdate, it);
                return Unit.INSTANCE;
        }
    }
}

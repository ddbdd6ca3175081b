/*
 * Recompose callback shared by two composables. Variant 0 calls LoraTrialBadge with a captured
 * Modifier, and any other variant calls DialogContent with a captured LoraPayReasonDialogConfig.
 * Both branches take the Composer from the first invoke argument. Both pass the captured flags
 * with bit 0 set through updateChangedFlags, so a captured 6 becomes 7.
 */
package com.renvozo.picchi.business.lora.view.settinglist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.subscription.view.LoraPayReasonDialogConfig;
import com.renvozo.picchi.business.subscription.view.LoraPayReasonDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsContentUpdater implements Function2 {
    // Selects which composable gets recomposed.
    public final int variant;
    /**
     * Holds a Modifier for variant 0 and a LoraPayReasonDialogConfig for any other variant. A
     * mismatch throws ClassCastException inside invoke.
     */
    public final Object target;
    public final int changedFlags;

    /**
     * Arguments come in the order target, flags, variant, which differs from the field order.
     */
    public SettingsContentUpdater(Object target, int $changed, int variant) {
        this.variant = variant;
        this.target = target;
        this.changedFlags = $changed;
    }

    public final Object invoke(Object p1, Object p2) {
        switch (variant) {
            case 0: {
                Modifier $modifier = (Modifier) this.target;
                Composer $composer = (Composer) p1;
                ((Number) p2).intValue();
                LoraItemViewKtKt.LoraTrialBadge($modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            default: {
                LoraPayReasonDialogConfig this_DialogContent = (LoraPayReasonDialogConfig) this.target;
                Composer $composer = (Composer) p1;
                ((Number) p2).intValue();
                LoraPayReasonDialogKt.DialogContent(this_DialogContent, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}

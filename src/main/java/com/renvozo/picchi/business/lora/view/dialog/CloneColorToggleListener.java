/*
 * Handles a new open value for the clone-color option. It logs an analytics event when that value
 * differs from the one captured as initialOpen, then builds an updated LoraItem2 and passes it to
 * onStateChange. The new value is stored only inside a ColorLoraEditMode; any other mode gets a
 * copy that does not carry it.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import com.renvozo.picchi.business.main.lora.LoraEditMode;
import com.renvozo.picchi.business.main.lora.LoraItem2;
import com.renvozo.picchi.foundation.util.AnalyticsTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CloneColorToggleListener implements Function1 {
    public final boolean $initialOpen;
    public final Function1<? super LoraItem2, Unit> $onStateChange;
    public final LoraItem2 $state;

    public CloneColorToggleListener(boolean z, Function1<? super LoraItem2, Unit> function1, LoraItem2 loraItem2) {
        this.$initialOpen = z;
        this.$onStateChange = function1;
        this.$state = loraItem2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        // Comparing against initialOpen rather than the last value means a return to the starting
        // value logs nothing. For example, with initialOpen false, true logs is_open "1", and a
        // later false logs nothing.
        if (booleanValue != this.$initialOpen) {
            AnalyticsTracker.track("edit_clone_color_click",
                    analytics.EventParamsBuilder.build("is_open", booleanValue ? "1" : "0", AnalyticsTracker.commonParams,
                    "edit_clone_color_click", "eventId"));
        }
        LoraItem2 loraItem2 = this.$state;
        LoraEditMode colorMode = loraItem2.mode;
        boolean flag = loraItem2.enabled;
        String str = loraItem2.id;
        // A mode that is not a ColorLoraEditMode, including null, falls to the first branch.
        LoraEditMode.ColorLoraEditMode colorLoraEditMode = colorMode instanceof LoraEditMode.ColorLoraEditMode ? (LoraEditMode.ColorLoraEditMode) colorMode : null;
        LoraItem2 newState;
        // the mask tells copy which fields keep their current value
        if (colorLoraEditMode == null) {
            newState = LoraItem2.copy(loraItem2, str, flag, null, 1020);
        } else {
            // The old color mode's settings object is carried into the new mode, and only the open
            // flag is replaced by the incoming value.
            newState = LoraItem2.copy(loraItem2, str, flag, new LoraEditMode.ColorLoraEditMode(booleanValue, colorLoraEditMode.settings), 1004);
        }
        this.$onStateChange.invoke(newState);
        return Unit.INSTANCE;
    }
}

/*
 * Replays LoraTrainBackRetentionDialog for one retention popup item. It keeps the item, its two
 * Function1 callbacks and the flags in fields, so Compose can run the dialog again by calling
 * invoke with a composer.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.main.popup.StyleDnaCreationRetentionPopupItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Compose 钩子：LoraTrainBackRetentionDialogKtKt.LoraTrainBackRetentionDialog
public final class LoraPopupComposable implements Function2 {

    public final StyleDnaCreationRetentionPopupItem popup;

    public final Function1 onDismiss;

    public final Function1 onAction;

    public final int flags;

    public LoraPopupComposable(StyleDnaCreationRetentionPopupItem popup, Function1 onDismiss, Function1 onAction, int flags) {
        this.popup = popup;
        this.onDismiss = onDismiss;
        this.onAction = onAction;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Number) changedObject).intValue();
        // The changed argument is unboxed and ignored. The mask comes from the stored flags with
        // 0x1 ORed in, so 6 becomes 7, and then passes through updateChangedFlags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1);
        LoraTrainBackRetentionDialogKtKt.LoraTrainBackRetentionDialog(this.popup, this.onDismiss, this.onAction, composer, changedFlags);
        return Unit.INSTANCE;
    }
}

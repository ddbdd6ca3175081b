/*
 * Replays LoraAppealDialog from captured arguments whenever Compose invokes this block with a
 * composer. It carries two masks: flags is adjusted on each call, while flags2 is passed through
 * untouched as the last argument.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Compose 钩子：AppealDialogComponentsKt.loraAppealDialog
public final class LoraAppealDialogComposable implements Function2 {

    public final String title;

    public final Function0 onConfirm;

    public final Function0 onCancel;

    public final Function1 onSurveyChoice;

    public final Function0 onLater;

    public final Function0 onClose;

    public final String message;

    public final int flags;

    /**
     * Second mask, forwarded as it is after the composer and the adjusted first mask.
     */
    public final int flags2;

    public LoraAppealDialogComposable(String title, Function0 onConfirm, Function0 onCancel, Function1 onSurveyChoice, Function0 onLater, Function0 onClose, String message, int flags, int flags2) {
        this.title = title;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onSurveyChoice = onSurveyChoice;
        this.onLater = onLater;
        this.onClose = onClose;
        this.message = message;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Number) changedObject).intValue();
        // Only the first mask gets 0x1 ORed in and goes through updateChangedFlags. The changed
        // argument from Compose is unboxed and discarded. The order flags, then flags2, in the
        // call below must match the callee's parameters.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1);
        AppealDialogComponentsKt.LoraAppealDialog(this.title, this.onConfirm, this.onCancel, this.onSurveyChoice, this.onLater, this.onClose, this.message, composer, changedFlags, this.flags2);
        return Unit.INSTANCE;
    }
}

/*
 * Re-enters LoraAppealAgreementRow with the six arguments captured at construction. It acts as the
 * Function2 block that Compose calls with a composer and a changed mask when the row must be drawn
 * again. Every input sits in a final field, so each invocation renders the same values.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Compose 钩子：AppealDialogComponentsKt.loraAppealAgreementRow
public final class LoraAlertDialogComposable implements Function2 {

    public final String title;

    public final String message;

    public final boolean cancelable;

    public final String confirmLabel;

    public final Function0 onConfirm;

    public final Function0 onDismiss;

    public final int flags;

    public LoraAlertDialogComposable(String title, String message, boolean cancelable, String confirmLabel, Function0 onConfirm, Function0 onDismiss, int flags) {
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
        this.confirmLabel = confirmLabel;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Number) changedObject).intValue();
        // The incoming changed value is unboxed and then dropped. The mask passed on comes only
        // from the captured flags with bit 0x1 ORed in, so flags 4 becomes 5 before
        // updateChangedFlags runs.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1);
        AppealDialogComponentsKt.LoraAppealAgreementRow(this.title, this.message, this.cancelable, this.confirmLabel, this.onConfirm, this.onDismiss, composer, changedFlags);
        return Unit.INSTANCE;
    }
}

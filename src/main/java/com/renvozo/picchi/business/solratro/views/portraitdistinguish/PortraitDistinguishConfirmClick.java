/*
 * Handles a confirm click on the portrait screen. It reads and writes a shared MutableState that
 * tracks whether the discard dialog is shown, and it picks the callbacks to run from the screen
 * mode and the discard-confirmation flag.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitDistinguishScreenMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PortraitDistinguishConfirmClick implements Function0 {
    public final MutableState $dialogVisible$delegate;
    public final PortraitDistinguishScreenMode $mode;
    public final Function0 $onValidate;
    public final Function0 $onReset;
    public final boolean $requestDiscardConfirm;
    public final Function0 $onConfirm;

    public PortraitDistinguishConfirmClick(PortraitDistinguishScreenMode portraitDistinguishScreenMode, Function0 function0, Function0 function02, boolean z, Function0 function03, MutableState mutableState) {
        this.$dialogVisible$delegate = mutableState;
        this.$mode = portraitDistinguishScreenMode;
        this.$onValidate = function0;
        this.$onReset = function02;
        this.$requestDiscardConfirm = z;
        this.$onConfirm = function03;
    }

    @Override
    public final Object invoke() {
        // An open dialog is closed first; otherwise the action depends on the screen mode.
        if (((Boolean) this.$dialogVisible$delegate.getValue()).booleanValue()) {
            // Closing the dialog is the whole action for this click and no callback runs, so a
            // second click is needed to validate or reset.
            this.$dialogVisible$delegate.setValue(false);
        } else if (this.$mode == PortraitDistinguishScreenMode.Validation) {
            this.$onValidate.invoke();
        } else {
            // In any mode other than Validation, reset always runs first. Then validation runs
            // directly, or, when a discard confirmation is requested, the dialog is shown and
            // onConfirm is called.
            this.$onReset.invoke();
            if (!this.$requestDiscardConfirm) {
                this.$onValidate.invoke();
            } else {
                this.$dialogVisible$delegate.setValue(true);
                this.$onConfirm.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}

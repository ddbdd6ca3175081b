/*
 * Re-renders AppealImageThumb for one AppealImageItem. It holds the item, its text, both callbacks
 * and the flags, so Compose can replay the call through invoke with a fresh composer.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Compose 钩子：AppealDialogComponentsKt.appealImageThumb
public final class LoraAppealButtonComposable implements Function2 {

    public final AppealImageItem state;

    public final String text;

    public final Function0 onClick;

    public final Function0 onDismiss;

    public final int flags;

    public LoraAppealButtonComposable(AppealImageItem state, String text, Function0 onClick, Function0 onDismiss, int flags) {
        this.state = state;
        this.text = text;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Number) changedObject).intValue();
        // The mask is rebuilt from the captured flags with 0x1 set rather than taken from
        // changedObject, which is read and ignored. For example, flags 0 becomes 1 before
        // updateChangedFlags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1);
        AppealDialogComponentsKt.AppealImageThumb(this.state, this.text, this.onClick, this.onDismiss, composer, changedFlags);
        return Unit.INSTANCE;
    }
}

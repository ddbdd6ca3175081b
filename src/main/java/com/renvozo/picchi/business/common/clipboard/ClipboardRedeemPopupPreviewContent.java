/*
 * Acts as the Compose recomposition callback for ClipboardRedeemDialogKt.ClipboardRedeemDialog,
 * despite its name. It keeps the eight dialog arguments and the original changed mask. Each
 * invoke() with a Composer replays the dialog call with those values. Unlike the Content callback,
 * it carries no default mask, because ClipboardRedeemDialog takes none.
 */
package com.renvozo.picchi.business.common.clipboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ClipboardRedeemPopupPreviewContent implements Function2 {
    public final ClipboardRedeemPopupStyle style;
    public final String title;
    public final String message;
    public final String buttonText;
    public final boolean enabled;
    public final Function0 onConfirm;
    public final Function0 onClose;
    public final String secondaryText;
    /**
     * Changed-flags mask from the original call; the incoming second argument of invoke() is
     * ignored in favour of this value.
     */
    public final int changed;

    public ClipboardRedeemPopupPreviewContent(ClipboardRedeemPopupStyle style, String title, String message, String buttonText, boolean enabled, Function0 onConfirm, Function0 onClose, String secondaryText, int changed) {
        this.style = style;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.enabled = enabled;
        this.onConfirm = onConfirm;
        this.onClose = onClose;
        this.secondaryText = secondaryText;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Bit 0 forces the replay to execute rather than skip on unchanged arguments;
        // updateChangedFlags adjusts the other bits for a restart.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ClipboardRedeemDialogKt.ClipboardRedeemDialog(this.style, this.title, this.message, this.buttonText, this.enabled, this.onConfirm, this.onClose, this.secondaryText, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

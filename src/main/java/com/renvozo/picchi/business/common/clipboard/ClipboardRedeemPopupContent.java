/*
 * Acts as the Compose recomposition callback for ClipboardRedeemPopup.Content. It keeps every
 * argument of an earlier call, including the changed and default masks. When the runtime invokes
 * it with a Composer, it replays that call with the same values. The int that arrives as the
 * second argument is unboxed and then ignored; the stored masks are used in its place.
 */
package com.renvozo.picchi.business.common.clipboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ClipboardRedeemPopupContent implements Function2 {
    public final ClipboardRedeemPopupStyle style;
    public final String title;
    public final String message;
    public final String buttonText;
    public final boolean enabled;
    public final Function0 onConfirm;
    public final Function0 onClose;
    public final String secondaryText;
    /**
     * Changed-flags mask from the original call; it is re-adjusted before each replay rather than
     * reused as is.
     */
    public final int changed;
    /**
     * Mask of parameters that used their default values in the original call, passed through
     * unchanged so the replay fills the same defaults.
     */
    public final int defaultMask;

    public ClipboardRedeemPopupContent(ClipboardRedeemPopupStyle style, String title, String message, String buttonText, boolean enabled, Function0 onConfirm, Function0 onClose, String secondaryText, int changed, int defaultMask) {
        this.style = style;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.enabled = enabled;
        this.onConfirm = onConfirm;
        this.onClose = onClose;
        this.secondaryText = secondaryText;
        this.changed = changed;
        this.defaultMask = defaultMask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // OR-ing in bit 0 marks the replay as forced, so Content runs again instead of skipping
        // because its arguments look unchanged. updateChangedFlags then adjusts the remaining bits
        // for a restarted call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ClipboardRedeemPopup.Content(this.style, this.title, this.message, this.buttonText, this.enabled, this.onConfirm, this.onClose, this.secondaryText, composer, updateChangedFlags, this.defaultMask);
        return Unit.INSTANCE;
    }
}

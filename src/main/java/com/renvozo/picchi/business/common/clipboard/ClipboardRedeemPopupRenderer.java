/*
 * Captures all arguments of one ClipboardRedeemDialog call and reissues it each time it is invoked
 * with a Composer and an Integer, returning Unit. Unlike the basic renderer, it also carries a
 * second int, extraFlags, which reaches the dialog as the last argument.
 */
package com.renvozo.picchi.business.common.clipboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ClipboardRedeemPopupRenderer implements Function2 {
    public final String confirmText;
    public final String description;
    public final boolean dismissable;
    /**
     * Passed through as is, without the lowest-bit and updateChangedFlags step that flags gets.
     */
    public final int extraFlags;
    public final int flags;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final String source;
    public final ClipboardRedeemPopupStyle style;
    public final String title;

    public ClipboardRedeemPopupRenderer(ClipboardRedeemPopupStyle clipboardRedeemPopupStyle, String str, String str2, String str3, boolean z, Function0 function0, Function0 function02, String str4, int i, int i2) {
        this.style = clipboardRedeemPopupStyle;
        this.title = str;
        this.description = str2;
        this.confirmText = str3;
        this.dismissable = z;
        this.onConfirm = function0;
        this.onDismiss = function02;
        this.source = str4;
        this.flags = i;
        this.extraFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only flags is rewritten. Its lowest bit is ORed in before updateChangedFlags, so a mask
        // of 6 becomes 7.
        ClipboardRedeemDialogKtKt.ClipboardRedeemDialog(this.style, this.title, this.description, this.confirmText, this.dismissable, this.onConfirm, this.onDismiss, this.source, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
        return Unit.INSTANCE;
    }
}

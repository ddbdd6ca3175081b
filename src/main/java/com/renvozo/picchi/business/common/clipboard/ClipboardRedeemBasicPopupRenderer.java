/*
 * Holds every argument of one ClipboardRedeemDialogContent call and repeats that call whenever
 * Compose invokes it with a Composer and an Integer, returning Unit. The Integer's value is
 * ignored. It must still be a non-null Integer, or the cast or the getClass call throws.
 */
package com.renvozo.picchi.business.common.clipboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ClipboardRedeemBasicPopupRenderer implements Function2 {
    public final String confirmText;
    public final String description;
    public final boolean dismissable;
    public final int flags;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final String source;
    public final ClipboardRedeemPopupStyle style;
    public final String title;

    /**
     * Parameters follow ClipboardRedeemDialogContent's order: style, title, description, confirm
     * text, dismissable, the confirm and dismiss callbacks, source, and finally the changed mask.
     */
    public ClipboardRedeemBasicPopupRenderer(ClipboardRedeemPopupStyle clipboardRedeemPopupStyle, String str, String str2, String str3, boolean z, Function0 function0, Function0 function02, String str4, int i) {
        this.style = clipboardRedeemPopupStyle;
        this.title = str;
        this.description = str2;
        this.confirmText = str3;
        this.dismissable = z;
        this.onConfirm = function0;
        this.onDismiss = function02;
        this.source = str4;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The captured mask gets its lowest bit set and then goes through
        // RecomposeScopeImplKt.updateChangedFlags, so each replay starts from the mask of the
        // original call.
        ClipboardRedeemDialogKtKt.ClipboardRedeemDialogContent(this.style, this.title, this.description, this.confirmText, this.dismissable, this.onConfirm, this.onDismiss, this.source, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}

/*
 * Stores the arguments of one FullScreenLoadingDialog call and replays it with the Composer handed
 * to invoke, a recomputed changed mask and the stored defaults mask. The stored arguments are
 * visibility, text, the cancelable and show-cancel flags, cancel callback and cancel label.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextDialogComposable implements Function2 {
    public final boolean visible;
    public final String text;
    public final boolean cancelable;
    public final Function0 onCancel;
    /**
     * Separate from cancelable; both flags reach FullScreenLoadingDialog independently.
     */
    public final boolean showCancel;
    public final String cancelText;
    public final int changed;
    public final int defaultFlags;

    public TextDialogComposable(boolean visible, String text, boolean cancelable, Function0 onCancel, boolean showCancel, String cancelText, int changed, int defaultFlags) {
        this.visible = visible;
        this.text = text;
        this.cancelable = cancelable;
        this.onCancel = onCancel;
        this.showCancel = showCancel;
        this.cancelText = cancelText;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Setting bit 0 before updateChangedFlags turns a stored 8 into an input of 9.
        // defaultFlags is passed as stored.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        FullScreenLoadingDialogKt.FullScreenLoadingDialog(this.visible, this.text, this.cancelable, this.onCancel, this.showCancel, this.cancelText, composer, changedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}

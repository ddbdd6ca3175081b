/*
 * Repeats a LoadingContent call with the stored text, cancel label, cancel callback and cancelable
 * flag, using the Composer given to invoke.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoadingDialogComposable implements Function2 {
    public final String text;
    public final boolean cancelable;
    public final Function0 onCancel;
    public final String cancelText;
    public final int changed;

    /**
     * The changed mask is the first parameter here, and the rest follow the text, cancelText,
     * onCancel, cancelable order that LoadingContent uses.
     */
    public LoadingDialogComposable(int changed, String text, String cancelText, Function0 onCancel, boolean cancelable) {
        this.text = text;
        this.cancelable = cancelable;
        this.onCancel = onCancel;
        this.cancelText = cancelText;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Unlike FullScreenLoadingContent, there is no skip check, and the mask passed is changed
        // | 1 through updateChangedFlags rather than 0.
        FullScreenLoadingDialogKt.LoadingContent(this.text, this.cancelText, this.onCancel, this.cancelable, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}

/*
 * Renders LoadingContent with the stored text, cancel label, cancel callback and cancelable flag
 * when the Composer decides the group must run, and skips to the group end otherwise. Trace events
 * bracket the call only while a trace is in progress.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FullScreenLoadingContent implements Function2 {
    public final String text;
    public final boolean cancelable;
    public final Function0 onCancel;
    public final String cancelText;

    /**
     * Parameter order differs from field order: cancelText is second and cancelable is last.
     */
    public FullScreenLoadingContent(String text, String cancelText, Function0 onCancel, boolean cancelable) {
        this.text = text;
        this.cancelable = cancelable;
        this.onCancel = onCancel;
        this.cancelText = cancelText;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // With a mask of 2, (2 & 3) == 2 and 2 & 1 == 0, so the Composer may skip. A mask of 0, 1
        // or 3 makes the first argument true.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(98770493, intValue, -1, "com.renvozo.picchi.foundation.components.FullScreenLoadingDialog.<anonymous>.<anonymous> (FullScreenLoadingDialog.kt:84)");
            }
            // LoadingContent is given a changed mask of 0, not one derived from intValue.
            FullScreenLoadingDialogKt.LoadingContent(this.text, this.cancelText, this.onCancel, this.cancelable, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

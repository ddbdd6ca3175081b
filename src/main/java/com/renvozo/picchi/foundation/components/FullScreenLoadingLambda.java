/*
 * Composable content lambda that shows FullScreenLoadingDialog with its captured title, message,
 * cancel callback and cancelable flag. It runs the dialog only when the changed bits or a forced
 * run require it, and otherwise skips to the end of its group.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/* compiled from: FullScreenLoadingDialog.kt */
public final class FullScreenLoadingLambda implements Function2 {
    public final String title;
    public final boolean cancelable;
    public final Function0 onCancel;
    public final String message;

    /**
     * The constructor takes message before onCancel and cancelable, which differs from the field
     * order, so callers must match this parameter order.
     */
    public FullScreenLoadingLambda(final String title, final String message, final Function0 onCancel, final boolean cancelable) {
        this.title = title;
        this.cancelable = cancelable;
        this.onCancel = onCancel;
        this.message = message;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        final int intValue = (Integer)o2;
        // The dialog runs unless the low two bits equal 2, which means no change was reported, and
        // the force bit is clear. With intValue 3 it runs, because 3 & 3 is 3. With intValue 2 the
        // composer may skip.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(98770493, intValue, -1, "com.renvozo.picchi.foundation.components.FullScreenLoadingDialog.<anonymous>.<anonymous> (FullScreenLoadingDialog.kt:84)");
            }
            // 0 is passed as FullScreenLoadingDialog's changed flags, so the dialog receives no
            // change information and compares its own arguments.
            AlbumTipBarKt.FullScreenLoadingDialog(0, composer, this.title, this.message, this.onCancel, this.cancelable);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

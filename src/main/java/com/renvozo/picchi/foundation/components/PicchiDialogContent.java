/*
 * Runs the stored content lambda through PicchiFixedFontScale when the Composer reports that the
 * group must execute, and skips to the group end otherwise. Trace start and end events surround
 * the call only while tracing is active.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.foundation.style.PicchiThemeSetupKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Wraps the dialog body so that it renders inside PicchiFixedFontScale.
 */
public final class PicchiDialogContent implements Function2 {
    /**
     * Dialog body lambda; it is handed to PicchiFixedFontScale rather than invoked directly.
     */
    public final Function2 content;

    public PicchiDialogContent(Function2 content) {
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(417377581, intValue, -1, "com.renvozo.picchi.foundation.components.PicchiDialog.<anonymous> (PicchiDialog.kt:20)");
            }
            // PicchiFixedFontScale receives a changed mask of 0 regardless of intValue.
            PicchiThemeSetupKt.PicchiFixedFontScale(this.content, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

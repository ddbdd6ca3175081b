/*
 * Click action for comparing two bitmaps. When both bitmap states hold a value, it sets
 * computingState, writes a progress message to resultState, and passes all four states to a job
 * given to g_2.c with BackgroundDispatcher. Otherwise it only writes a prompt message.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.graphics.Bitmap;

import androidx.compose.runtime.MutableState;

import dispatch.BackgroundDispatcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SameFaceCompareAction implements Function0 {

    public final MutableState computingState;

    public final kotlinx.coroutines.K_2 scope;

    public final MutableState leftBitmapState;

    public final MutableState resultState;

    public final MutableState rightBitmapState;

    public SameFaceCompareAction(kotlinx.coroutines.K_2 scope, MutableState leftBitmapState, MutableState rightBitmapState, MutableState resultState, MutableState computingState) {
        this.scope = scope;
        this.leftBitmapState = leftBitmapState;
        this.rightBitmapState = rightBitmapState;
        this.resultState = resultState;
        this.computingState = computingState;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState;
        Bitmap bitmap = (Bitmap) this.leftBitmapState.getValue();
        // Both bitmaps must be non-null, and the right one is read only when the left is set. The
        // job gets the state holders, not these values.
        if (bitmap != null && (bitmap = (Bitmap) this.rightBitmapState.getValue()) != null) {
            mutableState = this.resultState;
            // The busy flag is set before the job is created, so the UI is busy as soon as the
            // click returns.
            this.computingState.setValue(true);
            mutableState.setValue("\u8ba1\u7b97\u4e2d...");
            kotlinx.coroutines.g_2.c(this.scope, BackgroundDispatcher.INSTANCE, null, new DebugSameFaceActivityKt$DebugSameFaceScreen$2$1$2$1$1(
                    this.leftBitmapState,
                    this.rightBitmapState,
                    this.resultState,
                    this.computingState,
                    null), 2);
        } else {
            // Reached when either bitmap is missing; computingState is left as it was.
            this.resultState.setValue("\u8bf7\u5148\u9009\u62e9\u4e24\u5f20\u56fe\u7247");
        }
        return Unit.INSTANCE;
    }
}

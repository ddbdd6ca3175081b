/*
 * Starts the same-face comparison of two chosen bitmaps. With either bitmap missing, it only
 * writes a prompt to statusState. Otherwise it sets computingState to true, writes a progress
 * message, and passes both bitmap states plus the status and computing states in a new block to
 * g_2.c on BackgroundDispatcher.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.graphics.Bitmap;

import androidx.compose.runtime.MutableState;

import dispatch.BackgroundDispatcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class SameFaceComputeAction implements Function0<Unit> {

    public final CoroutineScope scope;

    public final MutableState<Bitmap> leftBitmap;

    public final MutableState<Bitmap> rightBitmap;

    public final MutableState<String> statusState;

    public final MutableState<Boolean> computingState;

    public SameFaceComputeAction(CoroutineScope scope, MutableState<Bitmap> leftBitmap, MutableState<Bitmap> rightBitmap, MutableState<String> statusState, MutableState<Boolean> computingState) {
        this.scope = scope;
        this.leftBitmap = leftBitmap;
        this.rightBitmap = rightBitmap;
        this.statusState = statusState;
        this.computingState = computingState;
    }

    @Override
    public final Unit invoke() {
        // Both bitmaps must be set; a click with one or none leaves computingState unchanged and
        // hands nothing off.
        if (this.leftBitmap.getValue() == null || this.rightBitmap.getValue() == null) {
            this.statusState.setValue("请先选择两张图片");
            return Unit.INSTANCE;
        }
        // The computing flag and status are written before the block is created, so they change on
        // the calling thread ahead of any work the block does.
        this.computingState.setValue(Boolean.TRUE);
        this.statusState.setValue("计算中...");
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        kotlinx.coroutines.g_2.c(this.scope, BackgroundDispatcher.INSTANCE, null, new DebugSameFaceActivityKt$DebugSameFaceScreen$2$1$2$1$1(this.leftBitmap, this.rightBitmap, this.statusState, this.computingState, null), 2);
        return Unit.INSTANCE;
    }
}

/*
 * Starts a similarity computation for two picked images. When both image states hold a Uri, it
 * sets computingState to true, writes a fixed status string into resultState, and launches
 * DebugSimilarityActivityKt$DebugSimilarityScreen$2$1$2$1$1 on the given scope with
 * BackgroundDispatcher. If either image is missing, nothing is launched and resultState gets a
 * different fixed string.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import dispatch.BackgroundDispatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DebugSimilarityAction implements Function0 {
    public final kotlinx.coroutines.I_2 scope;
    public final MutableState firstImageState;
    public final MutableState secondImageState;
    public final MutableState resultState;
    public final MutableState computingState;
    public final Context context;

    public DebugSimilarityAction(kotlinx.coroutines.I_2 scope, MutableState firstImageState, MutableState secondImageState, MutableState resultState, MutableState computingState, Context context) {
        this.scope = scope;
        this.firstImageState = firstImageState;
        this.secondImageState = secondImageState;
        this.resultState = resultState;
        this.computingState = computingState;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        MutableState firstImageState = this.firstImageState;
        Uri firstValue = (Uri) firstImageState.getValue();
        MutableState resultState = this.resultState;
        // Both Uri values must be non-null. If either is null, control falls through to the final
        // assignment instead of launching.
        if (firstValue != null) {
            MutableState secondImageState = this.secondImageState;
            if ((Uri) secondImageState.getValue() != null) {
                Boolean trueValue = Boolean.TRUE;
                MutableState computingState = this.computingState;
                // Both states are updated on the calling thread before the launch, so the screen
                // shows the pending state at once.
                computingState.setValue(trueValue);
                resultState.setValue("\u8ba1\u7b97\u4e2d...");
                kotlinx.coroutines.W_2 dispatchers = kotlinx.coroutines.W_2.a;
                BackgroundDispatcher background = BackgroundDispatcher.INSTANCE;
                // The work object receives the states themselves rather than their current values,
                // so it reads and writes them at the time it runs.
                DebugSimilarityActivityKt$DebugSimilarityScreen$2$1$2$1$1 action = new DebugSimilarityActivityKt$DebugSimilarityScreen$2$1$2$1$1(context, firstImageState, secondImageState, resultState, computingState, null);
                // The launch returns without waiting, so this action returns Unit before any
                // result exists.
                kotlinx.coroutines.g_2.c(scope, background, null, action, 2);
                return Unit.INSTANCE;
            }
        }
        resultState.setValue("\u8bf7\u5148\u9009\u62e9\u4e24\u5f20\u56fe\u7247");
        return Unit.INSTANCE;
    }
}

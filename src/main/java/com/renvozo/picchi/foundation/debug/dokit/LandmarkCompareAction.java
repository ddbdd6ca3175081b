/*
 * Click action for comparing two picked images. When both leftUriState and rightUriState hold a
 * URI, it sets computingState, writes a progress message to resultState, and passes the context
 * and all four states to a job given to g_2.c with BackgroundDispatcher. Otherwise it only writes
 * a prompt message to resultState.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import dispatch.BackgroundDispatcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LandmarkCompareAction implements Function0 {

    public final Context context;

    public final MutableState computingState;

    public final kotlinx.coroutines.K_2 scope;

    public final MutableState leftUriState;

    public final MutableState resultState;

    public final MutableState rightUriState;

    public LandmarkCompareAction(kotlinx.coroutines.K_2 scope, MutableState leftUriState, MutableState rightUriState, MutableState resultState, MutableState computingState, Context context) {
        this.scope = scope;
        this.leftUriState = leftUriState;
        this.rightUriState = rightUriState;
        this.resultState = resultState;
        this.computingState = computingState;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState;
        Uri uri = (Uri) this.leftUriState.getValue();
        // Both URIs must be non-null, and the right one is read only when the left is set. The job
        // receives the state holders, not the values checked here.
        if (uri != null && (uri = (Uri) this.rightUriState.getValue()) != null) {
            mutableState = this.resultState;
            // The busy flag and progress text are set before the job is created, so the UI is
            // already busy when the click returns.
            this.computingState.setValue(true);
            mutableState.setValue("\u8ba1\u7b97\u4e2d...");
            kotlinx.coroutines.g_2.c(this.scope, BackgroundDispatcher.INSTANCE, null, new DebugSimilarityActivityKt$DebugSimilarityScreen$2$1$2$1$1(
                    this.context,
                    this.leftUriState,
                    this.rightUriState,
                    this.resultState,
                    this.computingState,
                    null), 2);
        } else {
            // Reached when either side is missing; computingState is left untouched.
            this.resultState.setValue("\u8bf7\u5148\u9009\u62e9\u4e24\u5f20\u56fe\u7247");
        }
        return Unit.INSTANCE;
    }
}

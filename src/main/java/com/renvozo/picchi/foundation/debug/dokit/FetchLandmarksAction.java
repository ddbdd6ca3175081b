/*
 * Click action that starts a landmark fetch for the image URI held in uriState. It bumps the
 * shared request counter and puts the UI into a loading state with cleared data and a status
 * message. It then passes the URI, the new request number and all five state holders to a job
 * object given to g_2.c with BackgroundDispatcher.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import dispatch.BackgroundDispatcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FetchLandmarksAction implements Function0 {

    public final Context context;

    public final MutableState countState;

    public final MutableState dataState;

    public final kotlinx.coroutines.K_2 scope;

    public final MutableState statusState;

    public final MutableState uriState;

    public final MutableState loadingState;

    public FetchLandmarksAction(kotlinx.coroutines.K_2 scope, MutableState uriState, MutableState countState, MutableState loadingState, MutableState dataState, MutableState statusState, Context context) {
        this.scope = scope;
        this.uriState = uriState;
        this.countState = countState;
        this.loadingState = loadingState;
        this.dataState = dataState;
        this.statusState = statusState;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Uri local = (Uri) this.uriState.getValue();
        // With no URI selected the click does nothing, and the counter, loading flag, data and
        // status keep their values.
        if (local == null) {
            return Unit.INSTANCE;
        }
        // Each request gets a new number so that stale results can be recognized.
        this.countState.setValue(((Number) this.countState.getValue()).intValue() + 1);
        // The number is read back after the write, so a counter at 3 gives requestId 4. countState
        // keeps that value until the next click.
        int requestId = ((Number) this.countState.getValue()).intValue();
        this.loadingState.setValue(true);
        // Old data is cleared before the job is created, so results for a previous image are not
        // shown while loading.
        this.dataState.setValue(null);
        this.statusState.setValue("\u83b7\u53d6\u4e2d...");
        // The URI read at click time is passed in two argument positions, next to uriState itself.
        // Later changes to uriState do not replace the values given here.
        kotlinx.coroutines.g_2.c(this.scope, BackgroundDispatcher.INSTANCE, null, new DebugFaceLandmarkActivityKt$DebugFaceLandmarkScreen$2$1$3$1$1(
                this.context,
                local,
                requestId,
                local,
                this.countState,
                this.loadingState,
                this.uriState,
                this.dataState,
                this.statusState,
                null), 2);
        return Unit.INSTANCE;
    }
}

/*
 * Handles the Uri returned by an image picker. A non-null Uri is stored in selectedUriState, and a
 * coroutine is then launched in the captured scope on the IO dispatcher. That coroutine runs a
 * task built from the context, the Uri and the result and error states, which the task can write
 * to. Each call returns Unit at once and does not wait for the task.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import dispatch.IoDispatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class VipInfoCallback implements Function1 {
    public final CoroutineScope var$scope;
    public final MutableState var$selectedUriState;
    public final Context var$context;
    public final MutableState var$resultState;
    public final MutableState var$errorState;

    public VipInfoCallback(CoroutineScope scope, MutableState selectedUriState, Context context, MutableState resultState, MutableState errorState) {
        var$scope = scope;
        var$selectedUriState = selectedUriState;
        var$context = context;
        var$resultState = resultState;
        var$errorState = errorState;
    }

    @Override
    public final Object invoke(Object object) {
        Uri uri = (Uri) object;
        // A null Uri returns early, so no state changes and no coroutine is launched.
        if (uri == null) {
            return Unit.INSTANCE;
        }

        // The Uri is stored before the launch, so it is already visible in selectedUriState while
        // the background task is still running.
        var$selectedUriState.setValue(uri);

        CoroutineScope scope = var$scope;
        kotlinx.coroutines.Y_2 dispatchers = kotlinx.coroutines.Y_2.a;
        IoDispatcher ioDispatcher = IoDispatcher.INSTANCE;
        Context context = var$context;
        MutableState resultState = var$resultState;
        MutableState errorState = var$errorState;
        // Each pick gets its own task instance, which carries that pick's Uri together with the
        // shared result and error states.
        LayerFlowEffectMapTestActivityKt$LayerFlowEffectMapTestContent$imagePickerLauncher$1$1$1 pickedImageTask = new LayerFlowEffectMapTestActivityKt$LayerFlowEffectMapTestContent$imagePickerLauncher$1$1$1(context, uri, resultState, errorState, null);

        // The picked image is processed on the IO dispatcher
        kotlinx.coroutines.g_2.c(scope, ioDispatcher, null, pickedImageTask, 2);

        return Unit.INSTANCE;
    }
}

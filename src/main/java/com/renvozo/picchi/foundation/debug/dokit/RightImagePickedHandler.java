/*
 * Callback for the right image picker. A non-null URI is stored in rightUriState and passed, with
 * the context and resultState, to a job given to g_2.c with BackgroundDispatcher.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import dispatch.BackgroundDispatcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RightImagePickedHandler implements Function1 {

    public final Context context;

    public final MutableState resultState;

    public final MutableState rightUriState;

    public final kotlinx.coroutines.K_2 scope;

    public RightImagePickedHandler(kotlinx.coroutines.K_2 scope, MutableState rightUriState, Context context, MutableState resultState) {
        this.scope = scope;
        this.rightUriState = rightUriState;
        this.context = context;
        this.resultState = resultState;
    }

    @Override
    public final Object invoke(Object obj) {
        Uri uri = (Uri) obj;
        // A null URI is ignored, so the previous right image and result stay as they are.
        if (uri != null) {
            this.rightUriState.setValue(uri);
            // Only resultState goes to the job; rightUriState is not passed.
            kotlinx.coroutines.g_2.c(this.scope, BackgroundDispatcher.INSTANCE, null, new DebugSimilarityActivityKt$DebugSimilarityScreen$rightImagePickerLauncher$1$1$1$1(this.context, uri, this.resultState, null), 2);
        }
        return Unit.INSTANCE;
    }
}

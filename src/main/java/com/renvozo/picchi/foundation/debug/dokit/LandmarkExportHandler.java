/*
 * Callback that receives a destination URI. When there is text to write, it passes the context,
 * that URI and the current text from textState to a job given to g_2.c with BackgroundDispatcher.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import dispatch.BackgroundDispatcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LandmarkExportHandler implements Function1 {

    public final kotlinx.coroutines.K_2 scope;

    public final MutableState textState;

    public final Context context;

    public LandmarkExportHandler(Context context, MutableState textState, kotlinx.coroutines.K_2 scope) {
        this.scope = scope;
        this.textState = textState;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        Uri uri = (Uri) obj;
        // The text is taken at call time, so later changes to textState do not alter what this
        // call passes on.
        String jsonText = (String) this.textState.getValue();
        // A null text or a null URI ends the call without creating a job.
        if (jsonText == null) {
            return Unit.INSTANCE;
        }
        if (uri == null) {
            return Unit.INSTANCE;
        }
        kotlinx.coroutines.g_2.c(this.scope, BackgroundDispatcher.INSTANCE, null, new DebugFaceLandmarkActivityKt$DebugFaceLandmarkScreen$exporter$1$1$1(
                this.context,
                uri,
                jsonText,
                null), 2);
        return Unit.INSTANCE;
    }
}

/*
 * Callback for a picked image on the landmark screen. It stores the URI, clears the previous
 * result and preview, and resets the status message. It then passes the context, the URI,
 * imageUriState and resultState to a job given to g_2.c with BackgroundDispatcher.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import dispatch.BackgroundDispatcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LandmarkImagePickedHandler implements Function1 {

    public final Context context;

    public final MutableState imageUriState;

    public final MutableState previewState;

    public final MutableState resultState;

    public final kotlinx.coroutines.K_2 scope;

    public final MutableState statusState;

    public LandmarkImagePickedHandler(kotlinx.coroutines.K_2 scope, MutableState imageUriState, MutableState resultState, MutableState previewState, MutableState statusState, Context context) {
        this.scope = scope;
        this.imageUriState = imageUriState;
        this.resultState = resultState;
        this.previewState = previewState;
        this.statusState = statusState;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        Uri uri = (Uri) obj;
        // A null URI leaves every state as it was.
        if (uri == null) {
            return Unit.INSTANCE;
        }
        this.imageUriState.setValue(uri);
        // Result and preview are cleared before the job is created, so nothing from the previous
        // image stays on screen.
        this.resultState.setValue(null);
        this.previewState.setValue(null);
        this.statusState.setValue("\u7ed3\u679c\u4f1a\u663e\u793a\u5728\u8fd9\u91cc");
        // The job receives imageUriState and resultState only, not previewState or statusState.
        kotlinx.coroutines.g_2.c(this.scope, BackgroundDispatcher.INSTANCE, null, new DebugFaceLandmarkActivityKt$DebugFaceLandmarkScreen$picker$1$1$1(
                this.context,
                uri,
                this.imageUriState,
                this.resultState,
                null), 2);
        return Unit.INSTANCE;
    }
}

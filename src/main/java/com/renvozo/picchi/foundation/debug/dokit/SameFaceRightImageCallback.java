/*
 * Receives the right image uri on the same-face screen. A non-null uri is passed with the context
 * and rightImageState in a new block to g_2.c, together with the scope and BackgroundDispatcher.
 * Unlike the similarity callbacks, no uri state is kept.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import dispatch.BackgroundDispatcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class SameFaceRightImageCallback implements Function1<Uri, Unit> {

    public final CoroutineScope scope;

    public final Context context;

    public final MutableState rightImageState;

    public SameFaceRightImageCallback(CoroutineScope scope, Context context, MutableState rightImageState) {
        this.scope = scope;
        this.context = context;
        this.rightImageState = rightImageState;
    }

    @Override
    public final Unit invoke(Uri uri) {
        // A null uri leaves rightImageState exactly as it was, and no work is handed off.
        if (uri != null) {
            Dispatchers dispatchers = Dispatchers.INSTANCE;
            kotlinx.coroutines.g_2.c(this.scope, BackgroundDispatcher.INSTANCE, null, new DebugSameFaceActivityKt$DebugSameFaceScreen$rightImagePickerLauncher$1$1$1$1(this.context, uri, this.rightImageState, null), 2);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Receives the left image uri on the same-face screen. When the uri is not null, it passes the
 * context, uri and leftImageState in a new block to g_2.c with the scope and BackgroundDispatcher.
 * It stores no uri itself.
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

public final class SameFaceLeftImageCallback implements Function1<Uri, Unit> {

    public final CoroutineScope scope;

    public final Context context;

    public final MutableState leftImageState;

    public SameFaceLeftImageCallback(CoroutineScope scope, Context context, MutableState leftImageState) {
        this.scope = scope;
        this.context = context;
        this.leftImageState = leftImageState;
    }

    @Override
    public final Unit invoke(Uri uri) {
        // A null uri does nothing, so leftImageState keeps whatever value it already had.
        if (uri != null) {
            Dispatchers dispatchers = Dispatchers.INSTANCE;
            kotlinx.coroutines.g_2.c(this.scope, BackgroundDispatcher.INSTANCE, null, new DebugSameFaceActivityKt$DebugSameFaceScreen$leftImagePickerLauncher$1$1$1$1(this.context, uri, this.leftImageState, null), 2);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Handles a picked image uri on the layer-flow test screen. A null uri ends the call at once.
 * Otherwise the uri is stored in selectedUri, and a new block holding the context, uri, loading
 * state and status state is passed to g_2.c with the scope and BackgroundDispatcher.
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

public final class ImagePickResultHandler implements Function1<Uri, Unit> {

    public final CoroutineScope scope;

    public final MutableState<Uri> selectedUri;

    public final Context context;

    public final MutableState loadingState;

    public final MutableState statusState;

    public ImagePickResultHandler(CoroutineScope scope, MutableState<Uri> selectedUri, Context context, MutableState loadingState, MutableState statusState) {
        this.scope = scope;
        this.selectedUri = selectedUri;
        this.context = context;
        this.loadingState = loadingState;
        this.statusState = statusState;
    }

    @Override
    public final Unit invoke(Uri uri) {
        // An early return leaves selectedUri and the loading and status states unchanged and hands
        // nothing off.
        if (uri == null) {
            return Unit.INSTANCE;
        }
        // The uri is written before the block is handed off, so selectedUri already holds the new
        // pick while that work is pending.
        this.selectedUri.setValue(uri);
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        // Process the picked image on the background dispatcher.
        kotlinx.coroutines.g_2.c(this.scope, BackgroundDispatcher.INSTANCE, null, new LayerFlowEffectMapTestActivityKt$LayerFlowEffectMapTestContent$imagePickerLauncher$1$1$1(this.context, uri, this.loadingState, this.statusState, null), 2);
        return Unit.INSTANCE;
    }
}

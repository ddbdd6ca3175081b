/*
 * Receives the left image uri on the similarity screen. A non-null uri is first stored in
 * leftUriState. It is then passed with the context and leftImageState in a new block to g_2.c,
 * together with the scope and BackgroundDispatcher.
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

public final class SimilarityLeftImageCallback implements Function1<Uri, Unit> {

    public final CoroutineScope scope;

    public final MutableState<Uri> leftUriState;

    public final Context context;

    public final MutableState leftImageState;

    public SimilarityLeftImageCallback(CoroutineScope scope, MutableState<Uri> leftUriState, Context context, MutableState leftImageState) {
        this.scope = scope;
        this.leftUriState = leftUriState;
        this.context = context;
        this.leftImageState = leftImageState;
    }

    @Override
    public final Unit invoke(Uri uri) {
        // A null uri leaves both leftUriState and leftImageState unchanged.
        if (uri != null) {
            // Unlike the same-face callbacks, the uri is recorded here, so leftUriState updates at
            // once while leftImageState is left to the handed-off block.
            this.leftUriState.setValue(uri);
            Dispatchers dispatchers = Dispatchers.INSTANCE;
            kotlinx.coroutines.g_2.c(this.scope, BackgroundDispatcher.INSTANCE, null, new DebugSimilarityActivityKt$DebugSimilarityScreen$leftImagePickerLauncher$1$1$1$1(this.context, uri, this.leftImageState, null), 2);
        }
        return Unit.INSTANCE;
    }
}

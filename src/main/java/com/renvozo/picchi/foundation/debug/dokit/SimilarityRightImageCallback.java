/*
 * Receives the right image uri on the similarity screen. A non-null uri is stored in
 * rightUriState. It is then passed with the context and rightImageState in a new block to g_2.c,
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

public final class SimilarityRightImageCallback implements Function1<Uri, Unit> {

    public final CoroutineScope scope;

    public final MutableState<Uri> rightUriState;

    public final Context context;

    public final MutableState rightImageState;

    public SimilarityRightImageCallback(CoroutineScope scope, MutableState<Uri> rightUriState, Context context, MutableState rightImageState) {
        this.scope = scope;
        this.rightUriState = rightUriState;
        this.context = context;
        this.rightImageState = rightImageState;
    }

    @Override
    public final Unit invoke(Uri uri) {
        // A null uri changes neither rightUriState nor rightImageState and hands nothing off.
        if (uri != null) {
            // The uri state is set first, so rightUriState already holds the new pick while
            // rightImageState still has its earlier value.
            this.rightUriState.setValue(uri);
            Dispatchers dispatchers = Dispatchers.INSTANCE;
            kotlinx.coroutines.g_2.c(this.scope, BackgroundDispatcher.INSTANCE, null, new DebugSimilarityActivityKt$DebugSimilarityScreen$rightImagePickerLauncher$1$1$1$1(this.context, uri, this.rightImageState, null), 2);
        }
        return Unit.INSTANCE;
    }
}

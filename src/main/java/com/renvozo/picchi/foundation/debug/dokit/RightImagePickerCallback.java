/*
 * Handles a Uri argument. A null Uri does nothing; otherwise the scope, IoDispatcher and a new
 * block object holding the context, Uri and right-image state are passed to BuildersKt.c.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import scheduling.IoDispatcher;

public final class RightImagePickerCallback implements Function1 {
    public final CoroutineScope scope;
    public final Context context;
    public final MutableState rightImage;

    public RightImagePickerCallback(Context context, MutableState rightImage, CoroutineScope scope) {
        this.scope = scope;
        this.context = context;
        this.rightImage = rightImage;
    }

    @Override
    public final Object invoke(Object obj) {
        Uri uri = (Uri) obj;
        // A null Uri returns Unit without touching the scope or the right-image state.
        if (uri != null) {
            Dispatchers dispatchers = Dispatchers.INSTANCE;
            // The right-image state is handed to the block object; this method never writes it
            // itself.
            BuildersKt.c(this.scope, IoDispatcher.INSTANCE, null, new DebugSameFaceActivityKt$DebugSameFaceScreen$rightImagePickerLauncher$1$1$1$1(this.context, uri, this.rightImage, null), 2);
        }
        return Unit.INSTANCE;
    }
}

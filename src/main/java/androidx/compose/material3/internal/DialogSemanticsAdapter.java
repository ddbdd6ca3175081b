/*
 * A one-argument function that forwards a SemanticsPropertyReceiver to
 * BasicEdgeToEdgeDialog_androidKt$BasicEdgeToEdgeDialog$dialog$1$1$1.a and returns its result.
 */
package androidx.compose.material3.internal;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

public final class DialogSemanticsAdapter implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return BasicEdgeToEdgeDialog_androidKt$BasicEdgeToEdgeDialog$dialog$1$1$1.a((SemanticsPropertyReceiver) obj);
    }
}

/*
 * Stateless four-argument callback that casts its inputs, in order, to CoroutineContext, Context,
 * SelectedTextType and LocaleList and forwards them to PlatformSelectionBehaviors_androidKt.b.
 */
package androidx.compose.foundation.text.selection;

import android.content.Context;

import androidx.compose.ui.text.intl.LocaleList;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function4;

public final class o implements Function4 {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        return PlatformSelectionBehaviors_androidKt.b((CoroutineContext) obj, (Context) obj2, (SelectedTextType) obj3, (LocaleList) obj4);
    }
}

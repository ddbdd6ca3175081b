/*
 * Stateless Function4 that casts its four arguments to a CoroutineContext, Context,
 * SelectedTextType and LocaleList, in that order, and returns
 * PlatformSelectionBehaviors_androidKt.b called with them in the same order.
 */
package androidx.compose.foundation.text.selection;

import android.content.Context;

import androidx.compose.ui.text.intl.LocaleList;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function4;

// Lambda that creates the platform selection behaviors.

public final class PlatformSelectionBehaviorFactory implements Function4 {

  @Override
  public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
    // Callers must pass the arguments in this order; any mismatch throws ClassCastException.
    CoroutineContext coroutineContext = (CoroutineContext) obj;
    Context context = (Context) obj2;
    SelectedTextType selectedTextType = (SelectedTextType) obj3;
    LocaleList localeList = (LocaleList) obj4;
    return PlatformSelectionBehaviors_androidKt.b(coroutineContext, context, selectedTextType,
        localeList);
  }
}

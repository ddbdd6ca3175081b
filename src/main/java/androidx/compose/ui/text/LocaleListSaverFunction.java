/*
 * Saves a LocaleList through the saver SaversKt returns for its companion, after casting the two
 * arguments to a saver scope and a LocaleList.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.intl.LocaleList;

import kotlin.jvm.functions.Function2;

public final class LocaleListSaverFunction implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return SaversKt.getSaver(LocaleList.Companion).save((SaverScope) obj, (LocaleList) obj2);
    }
}

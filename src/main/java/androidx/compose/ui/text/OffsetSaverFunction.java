/*
 * Saves an Offset through the saver SaversKt returns for Offset's companion. The two arguments are
 * cast to a saver scope and an Offset first.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function2;

public final class OffsetSaverFunction implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return SaversKt.getSaver(Offset.Companion).save((SaverScope) obj, (Offset) obj2);
    }
}

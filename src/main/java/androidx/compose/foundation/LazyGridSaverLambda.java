/*
 * Two-argument callback chosen by kind: kind 0 pairs a SaverScope with a ScrollState for
 * ScrollState.b, and any other kind pairs a LazyGridItemSpanScope with an Integer for
 * LazyGridIntervalContent.j. Only the final kind is held, so one instance per kind can be shared.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class LazyGridSaverLambda implements Function2 {
    public final int kind;

    public LazyGridSaverLambda(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return ScrollState.b((SaverScope) first, (ScrollState) second);
            default:
                return LazyGridIntervalContent.j((LazyGridItemSpanScope) first, (Integer) second);
        }
    }
}

/*
 * Restartable Compose body for EndLoadingFooter; the footer takes no inputs, so the changed mask
 * is the only captured value, and the replay sets its forced-call bit.
 */
package app.album.photogrid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChangedFlagsComposable implements Function2<Composer, Integer, Unit> {

    public final int changedFlags;

    public ChangedFlagsComposable(int changedFlags) {
        this.changedFlags = changedFlags;
    }

    @Override
    public final Unit invoke(Composer composer, Integer unused) {
        PhotoGridKtKt.EndLoadingFooter(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}

/*
 * Restartable Compose body that stores the enabled flag, count and modifier of one
 * SelectionIndicator call and replays it when Compose recomposes that scope.
 */
package app.album.photogrid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CountComposable implements Function2<Composer, Integer, Unit> {

    public final boolean enabled;
    /**
     * Boxed and nullable; it is forwarded unchanged, so any null handling belongs to
     * SelectionIndicator.
     */
    public final Integer count;
    public final Modifier modifier;
    public final int changedFlags;

    public CountComposable(boolean enabled, Integer count, Modifier modifier, int changedFlags) {
        this.enabled = enabled;
        this.count = count;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Unit invoke(Composer composer, Integer unused) {
        // Bit 0 is set in the mask to force the replay.
        PhotoGridItemKt.SelectionIndicator(enabled, count, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}

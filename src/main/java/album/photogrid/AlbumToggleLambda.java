/*
 * Stores an enabled flag, a nullable count and a Modifier, and replays
 * AlbumItemComposables.ToggleIndicator with them when invoked with a Composer, returning Unit.
 */
package album.photogrid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumToggleLambda implements Function2 {
    public final int changedFlags;
    /**
     * Boxed and nullable; a null count reaches ToggleIndicator unchanged.
     */
    public final Integer count;
    public final boolean enabled;
    public final Modifier modifier;

    public AlbumToggleLambda(boolean enabled, Integer count, Modifier modifier, int i) {
        this.enabled = enabled;
        this.count = count;
        this.modifier = modifier;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        Composer composer2 = (Composer) composer;
        ((Integer) i).intValue();
        // The stored flags get bit 0 set and then pass through
        // RecomposeScopeImplKt.updateChangedFlags; a stored 0 goes in as 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AlbumItemComposables.ToggleIndicator(this.enabled, this.count, this.modifier, composer2, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

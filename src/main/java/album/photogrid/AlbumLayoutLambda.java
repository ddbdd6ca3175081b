/*
 * Captures only a changed-flags word and, when invoked with a Composer, calls
 * AlbumComposeHelpers.AlbumLayout with it and returns Unit.
 */
package album.photogrid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumLayoutLambda implements Function2 {
    public final int changedFlags;

    public AlbumLayoutLambda(int i) {
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        Composer composer2 = (Composer) composer;
        ((Integer) i).intValue();
        // Bit 0 is set before updateChangedFlags; a stored 0 goes in as 1.
        AlbumComposeHelpers.AlbumLayout(composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}

/*
 * Restartable Compose body that stores every argument of one PhotoGridItem call, so Compose can
 * replay the call with the same item, index, state, view model, modifier and selection flag when
 * it recomposes that scope.
 */
package app.album.photogrid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.album.mode.AlbumUIState;
import app.album.mode.MediaItem;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumItemComposable implements Function2<Composer, Integer, Unit> {

    public final MediaItem item;
    public final int index;
    public final AlbumUIState state;
    public final AlbumViewModel viewModel;
    public final Modifier modifier;
    public final boolean selected;
    public final int changedFlags;
    public final int extraFlags;

    /**
     * Arguments arrive in the order PhotoGridItem takes them, which keeps the replay in invoke a
     * direct pass-through.
     */
    public AlbumItemComposable(
        MediaItem item,
        int index,
        AlbumUIState state,
        AlbumViewModel viewModel,
        Modifier modifier,
        boolean selected,
        int changedFlags,
        int extraFlags
    ) {
        this.item = item;
        this.index = index;
        this.state = state;
        this.viewModel = viewModel;
        this.modifier = modifier;
        this.selected = selected;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Unit invoke(Composer composer, Integer unused) {
        // Only changedFlags gets the forced-call bit and passes through updateChangedFlags, while
        // extraFlags is handed over unchanged, so the two masks must not be swapped when editing
        // this call.
        PhotoGridItemKt.PhotoGridItem(
            item,
            index,
            state,
            viewModel,
            modifier,
            selected,
            composer,
            RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1),
            extraFlags
        );
        return Unit.INSTANCE;
    }
}

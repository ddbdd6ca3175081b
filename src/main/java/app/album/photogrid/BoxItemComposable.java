/*
 * Restartable Compose body that captures the arguments of one multipleAlbumModeContent call,
 * including the BoxScope receiver, and replays that call with them whenever Compose recomposes
 * this scope.
 */
package app.album.photogrid;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.album.mode.MediaItem;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BoxItemComposable implements Function2<Composer, Integer, Unit> {

    /**
     * Scope of the enclosing Box; the replay draws into that same Box, so this must be the scope
     * the original call received.
     */
    public final BoxScope boxScope;
    public final MediaItem item;
    public final int index;
    public final boolean selected;
    /**
     * Nullable, and passed to multipleAlbumModeContent as is with no check here.
     */
    public final Integer badge;
    public final AlbumViewModel viewModel;
    public final float offset;
    public final int changedFlags;

    public BoxItemComposable(
        BoxScope boxScope,
        MediaItem item,
        int index,
        boolean selected,
        Integer badge,
        AlbumViewModel viewModel,
        float offset,
        int changedFlags
    ) {
        this.boxScope = boxScope;
        this.item = item;
        this.index = index;
        this.selected = selected;
        this.badge = badge;
        this.viewModel = viewModel;
        this.offset = offset;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Unit invoke(Composer composer, Integer unused) {
        // changedFlags | 1 forces the replay, and the other values are forwarded unchanged in
        // their constructor order.
        PhotoGridItemKt.multipleAlbumModeContent(
            boxScope,
            item,
            index,
            selected,
            badge,
            viewModel,
            offset,
            composer,
            RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)
        );
        return Unit.INSTANCE;
    }
}

/*
 * Restartable Compose body that keeps the BoxScope, item, index, view model and offset of one
 * singleAlbumModeContent call and replays it on recomposition; unlike BoxItemComposable it carries
 * no selection flag or badge.
 */
package app.album.photogrid;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.album.mode.MediaItem;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BoxPositionComposable implements Function2<Composer, Integer, Unit> {

    /**
     * Receiver of the original call, through which the replay targets the same Box.
     */
    public final BoxScope boxScope;
    public final MediaItem item;
    public final int index;
    public final AlbumViewModel viewModel;
    public final float offset;
    public final int changedFlags;

    public BoxPositionComposable(BoxScope boxScope, MediaItem item, int index, AlbumViewModel viewModel, float offset, int changedFlags) {
        this.boxScope = boxScope;
        this.item = item;
        this.index = index;
        this.viewModel = viewModel;
        this.offset = offset;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Unit invoke(Composer composer, Integer unused) {
        // The forced-call bit is ORed into the mask before updateChangedFlags adjusts it.
        PhotoGridItemKt.singleAlbumModeContent(
            boxScope,
            item,
            index,
            viewModel,
            offset,
            composer,
            RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)
        );
        return Unit.INSTANCE;
    }
}

/*
 * Runs one of two deferred actions chosen by kind, keeping target and argument as untyped objects
 * that invoke casts to the types that kind needs. Kind 0 hands a PageInfoCollector and its
 * PageInfo to savePageLoadInfoTask and returns that call's result. Every other kind toggles a
 * media item's selection in an AlbumViewModel and returns Unit.
 */
package app.album.action;

import app.album.mode.AlbumMode;
import app.album.mode.MediaItem;

import com.renvozo.library.appcia.page.PageInfoCollector;
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DeferredAction(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return PageInfoCollector.savePageLoadInfoTask((PageInfoCollector) this.target,
                        (PageInfoCollector.PageInfo) this.argument);
            default:
                {
                    AlbumViewModel viewModel = (AlbumViewModel) this.target;
                    MediaItem item = (MediaItem) this.argument;
                    // A null item toggles nothing; otherwise the configured album mode picks which
                    // selection toggle runs.
                    if (item == null) {
                        viewModel.getClass();
                    } else if (viewModel.getConfig().mode instanceof AlbumMode.LoraAlbumMode) {
                        viewModel.toggleLoraPhotoSelection(item);
                    } else {
                        viewModel.toggleVisualConstrainedSelection(item);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}

package androidx.compose.foundation.gestures;

import coil3.ComponentRegistry;
import coil3.decode.Decoder;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// The kind selects which callback this instance runs on its target.
public final class MouseWheelOrViewModelAction implements Function0 {
    public final int kind;
    public final Object target;

    public MouseWheelOrViewModelAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind 0 needs a channel target, kind 1 a decoder factory, anything else an
        // AlbumViewModel.
        switch (kind) {
            case 0:
                return MouseWheelScrollingLogic.b((kotlinx.coroutines.channels.f_2) target);
            case 1:
                return ComponentRegistry.Builder.a((Decoder.Factory) target);
            default:
                AlbumViewModel vm = (AlbumViewModel) target;
                // Both calls go to the same view model, the upload check first, then the live
                // photo clear.
                vm.checkCloudUploadConfirmed();
                vm.clearLivePhoto();
                return Unit.INSTANCE;
        }
    }
}

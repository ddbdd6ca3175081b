package androidx.compose.foundation.gestures;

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
        // Selectors 0 and 1 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (kind) {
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

/*
 * Runs one of three deferred actions picked by kind, with both arguments cast when it runs. Kind 0
 * forwards a photo click to the album view model. Kind 1 hands a String and a MutableState to
 * ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1.f and returns its result. Any other kind
 * reports a failed request.
 */
package album.photogrid;

import androidx.compose.material3.ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1;
import androidx.compose.runtime.MutableState;

import com.renvozo.library.talnenix.bean.ErrorData;
import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AlbumDeferredAction implements Function0 {
    public final Object firstArg;
    public final int kind;
    public final Object secondArg;

    public AlbumDeferredAction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.firstArg = obj;
        this.secondArg = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((AlbumViewModel) this.firstArg).onPhotoItemClick((albummodel.PhotoItem) this.secondArg);
                return Unit.INSTANCE;
            case 1:
                String it = (String) this.firstArg;
                // The arguments are passed in the order the helper takes them: state first, then
                // the string.
                return ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1.f((MutableState) this.secondArg, it);
            default:
                ErrorData it2 = (ErrorData) this.firstArg;
                com.renvozo.library.mtsubxml.api.b_2 listener = (com.renvozo.library.mtsubxml.api.b_2) this.secondArg;
                // The ErrorData is logged first and then passed to the listener's d, so the log
                // entry exists even if d throws.
                SSLog.d("LanveBexApiHelper", "transferGIDRight->onSubRequestFailed:" + it2);
                listener.d(it2);
                return Unit.INSTANCE;
        }
    }
}

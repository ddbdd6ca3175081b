/*
 * Wraps one of three no-argument actions as a Kotlin Function0 so it can be handed out as a
 * callback; the kind code picks the action and how target is cast, and every branch returns Unit.
 */
package app.album.ui;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AlbumActionCallback implements Function0 {
    public final int kind;
    public final Object target;

    public AlbumActionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 need target to be an AlbumViewModel; any other kind needs a MutableState,
        // which is set to true, and a mismatched target fails with ClassCastException.
        switch(this.kind) {
            case 0:
            ((AlbumViewModel) this.target).clearLoraResult();
            return Unit.INSTANCE;

            case 1:
            ((AlbumViewModel) this.target).clearCurrentPhoto();
            return Unit.INSTANCE;

            default:
            ((MutableState) this.target).setValue(Boolean.TRUE);
            return Unit.INSTANCE;
        }
    }
}

/*
 * One Function0 class serves two callbacks, picked by kind. With 0, target is an AlbumViewModel
 * whose selection is confirmed, and Unit is returned. Any other kind treats target as a
 * DeepLinkRoute and returns whether its url matches DeepLinkRoute.PATTERN.
 */
package app.album.topbar;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import app.deeplink.DeepLinkRoute;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewModelAction implements Function0 {

    public final Object target;
    public final int kind;

    /**
     * The type of target must fit kind, or the cast in invoke throws ClassCastException.
     */
    public ViewModelAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        boolean matches = false;
        switch (this.kind) {
            case 0:
                ((AlbumViewModel) this.target).confirmSelection();
                return Unit.INSTANCE;
            default:
                String str = ((DeepLinkRoute) this.target).url;
                // A null url gives false without trying the pattern.
                if (str != null) {
                    matches = DeepLinkRoute.PATTERN.matches(str);
                }
                return Boolean.valueOf(matches);
        }
    }
}

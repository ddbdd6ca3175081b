/*
 * Function0 callback whose kind code chooses between confirming Lora creation on an AlbumViewModel
 * and a navigation call on an OverlayNavController, with target cast to match.
 */
package app.album.ui;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.navigation.AppRoute;
import nav.OverlayNavController;

public final class AlbumNavCallback implements Function0 {
    public final int kind;
    public final Object target;

    public AlbumNavCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 uses the view model; every other kind treats target as the nav controller
        // and passes it the portrait validation route.
        switch(this.kind) {
            case 0:
            ((AlbumViewModel) this.target).confirmLoraCreation();
            return Unit.INSTANCE;

            default:
            androidx.navigation.d_2.d((OverlayNavController) this.target, AppRoute.PortraitDistinguishValidation.INSTANCE.getRoute());
            return Unit.INSTANCE;
        }
    }
}

/*
 * Runs one of two no-argument actions chosen by kind and casts target to match only when invoked.
 * Kind 0 treats target as an AlbumViewModel and opens this app's details page in system settings.
 * Any other kind passes target, as a TextContextMenuSession, to
 * DefaultTextContextMenuDropdownProvider_androidKt.g and returns that result. If kind and target
 * don't match, the failure is a ClassCastException at invoke, not at construction.
 */
package album.photogrid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AlbumActionFunction implements Function0 {
    public final int kind;
    public final Object target;

    public AlbumActionFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Opens the system settings page of this app.
                Context it = ((AlbumViewModel) this.target).getApplication();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package name becomes the scheme-specific part of a "package" URI, which
                // tells the settings action which app's page to show.
                intent.setData(Uri.fromParts("package", it.getPackageName(), null));
                intent.addFlags(268435456);
                it.startActivity(intent);
                return Unit.INSTANCE;
            default:
                return DefaultTextContextMenuDropdownProvider_androidKt.g((TextContextMenuSession) this.target);
        }
    }
}

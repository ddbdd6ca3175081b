/*
 * Zero-argument callback whose kind field picks one of five actions on the captured target: kind 0
 * opens the system app-details settings screen for this application, kinds 1 to 3 pass the target
 * to a static helper and return its result, and any other kind logs a line and calls the target's
 * callback. The target's runtime type must match the kind, or the cast in invoke throws
 * ClassCastException.
 */
package app.album.photogrid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.material3.NavigationBarKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.retain.RetainedEffectKt;

import com.renvozo.library.account.activity.verify.AccountSdkVerifyEmailActivity;
import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.api.b_2;
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionLambda implements Function0<Object> {

    public final int kind;
    public final Object target;

    /**
     * Takes the target before the kind, and both stay fixed once the object is built.
     */
    public ActionLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                AlbumViewModel owner = (AlbumViewModel) target;
                Context context = owner.getApplication();

                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                // The context here is the application, not an Activity, so starting an activity
                // from it needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return Unit.INSTANCE;
            }
            case 1:
                return NavigationBarKt.b((State) target);
            case 2:
                return RetainedEffectKt.d((Function1) target);
            case 3:
                return AccountSdkVerifyEmailActivity.z((AccountSdkVerifyEmailActivity) target);
            default: {
                b_2 callback = (b_2) target;
                SSLog.d("LanveBexApiHelper", "checkGIDRightTransfer->onSubRequestComplete");
                callback.a();
                return Unit.INSTANCE;
            }
        }
    }
}

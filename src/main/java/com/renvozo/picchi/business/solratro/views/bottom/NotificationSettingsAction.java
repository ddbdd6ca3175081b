/*
 * A Function0 keyed by classId. A classId of 0 opens the system per-app notification settings
 * screen for the context's package and then runs a callback. Any other value returns Url.b applied
 * to a List and a Url. The meaning of $arg1 and $arg2 therefore depends on classId, and both are
 * cast on every invoke.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import android.content.Context;
import android.content.Intent;

import io.ktor.http.Url;

import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NotificationSettingsAction implements Function0 {
    public final Object $arg1;
    public final Object $arg2;

    // selects which lambda body runs
    public final int classId;

    public NotificationSettingsAction(int i, Object obj, Object obj2) {
        this.classId = i;
        this.$arg1 = obj;
        this.$arg2 = obj2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0: {
                Context context = (Context) this.$arg1;
                androidx.compose.foundation.text.contextmenu.internal.D_2 onOpened = (androidx.compose.foundation.text.contextmenu.internal.D_2) this.$arg2;
                // Any Throwable from building or starting the intent, or from the callback, is
                // caught, so this branch returns Unit either way. onOpened runs only when
                // startActivity did not throw.
                try {
                    Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                    // FLAG_ACTIVITY_NEW_TASK
                    intent.addFlags(268435456);
                    // The new-task flag allows the activity to be started from a Context that is
                    // not an Activity.
                    context.startActivity(intent);
                    onOpened.invoke();
                    Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th) {
                    Result.constructor_impl(ResultKt.createFailure(th));
                }
                return Unit.INSTANCE;
            }
            default:
                // Here $arg1 must be a List and $arg2 a Url, or the casts throw
                // ClassCastException.
                return Url.b((List) this.$arg1, (Url) this.$arg2);
        }
    }
}

/*
 * Opens the system notification settings page for this app when invoked, using the package name
 * taken from the stored context. Any throwable from building or starting the intent is caught, so
 * invoke always returns Unit.
 */
package com.renvozo.picchi.business.solratro.views.components;

import android.content.Context;
import android.content.Intent;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenNotificationSettingsAction implements Function0 {
    public OpenNotificationSettingsAction(final ColumnScopeInstance scope, final Context ctx) {
        this.scope = scope;
        this.ctx = ctx;
    }

    @Override
    public final Object invoke() {
        try {
            final Intent intent = new Intent(
                    "android.settings.APP_NOTIFICATION_SETTINGS");
            // The settings screen reads this extra to choose which app's notification page to
            // show.
            intent.putExtra("android.provider.extra.APP_PACKAGE", ctx.getPackageName());
            // FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(268435456);
            // The new-task flag set above lets startActivity work when ctx is not an Activity.
            ctx.startActivity(intent);
        } catch (Throwable throwable) {
            // the failure is wrapped and then ignored
            ResultKt.createFailure(throwable);
        }
        return Unit.INSTANCE;
    }

    public final ColumnScope scope;
    public final Context ctx;
}

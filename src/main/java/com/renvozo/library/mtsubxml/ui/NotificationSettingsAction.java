/*
 * Kotlin no-argument callback with two behaviors chosen by kind: 0 selects a product on a
 * presenter with the flag true, and any other value opens the system notification settings page
 * for this app's package.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.Context;
import android.content.Intent;

import com.renvozo.library.talnenix.bean.ProductListData;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NotificationSettingsAction implements Function0 {
    public final Object argument;
    public final Object target;
    public final int kind;

    public NotificationSettingsAction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.argument;
        switch (i) {
            case 0:
                ((ProductPresenter) this.target).selectProduct((ProductListData.ListData) obj, true);
                return Unit.INSTANCE;
            default:
                Context context = (Context) obj;
                try {
                    Result.Companion companion = Result.Companion;
                    // The package extra tells the settings screen which app's notification
                    // settings to show.
                    Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity requires
                    // when the context is not an activity.
                    intent.addFlags(268435456);
                    context.startActivity(intent);
                    Result.constructor_impl(Unit.INSTANCE);
                    return Unit.INSTANCE;
                } catch (Throwable th) {
                    Result.Companion companion = Result.Companion;
                    Result.constructor_impl(ResultKt.createFailure(th));
                    return Unit.INSTANCE;
                }
        }
    }
}

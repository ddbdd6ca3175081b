/*
 * Zero-argument factory chosen by kind: 0 decodes a drawable resource from the application context
 * into a bitmap, 1 yields Unit, 2 creates a new AppStartup, and any other kind returns the current
 * time in epoch milliseconds.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.renvozo.picchi.PicchiApplication;
import com.renvozo.picchi.R;
import com.renvozo.picchi.foundation.initial.AppStartup;

import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StartupValueProvider implements Function0 {
    public final int kind;

    public StartupValueProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Context appContext = PicchiApplication.appContext;
                return BitmapFactory.decodeResource(PicchiApplication.Companion.getAppContext().getResources(), R.drawable.aldedex_handler_bitmap);
            }
            case 1:
                return Unit.INSTANCE;
            case 2:
                return new AppStartup();
            default:
                TimeZone tz = TimeZone.getTimeZone("GMT");
                // The value is boxed as a Long; kinds such as 3 or -1 both land here.
                return System.currentTimeMillis();
        }
    }
}

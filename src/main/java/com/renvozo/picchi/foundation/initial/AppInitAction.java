/*
 * Defers application setup until the callback runs. The setup happens on whatever thread calls
 * invoke and at that moment, with the stored application passed to initialize.
 */
package com.renvozo.picchi.foundation.initial;

import android.app.Application;

import com.renvozo.picchi.PicchiApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AppInitAction implements Function0 {
    public final AppInitializer initializer;
    public final Application application;

    /**
     * The PicchiApplication is stored as a plain Application, and that is all initialize receives.
     */
    public AppInitAction(AppInitializer initializer, PicchiApplication picchiApplication) {
        this.initializer = initializer;
        this.application = picchiApplication;
    }

    @Override
    public final Object invoke() {
        initializer.initialize(application);
        return Unit.INSTANCE;
    }
}

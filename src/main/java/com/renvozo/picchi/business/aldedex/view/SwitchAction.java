/*
 * Runs one of two callbacks chosen by kind. A kind of 0 hands the id of the MenuEvent in argument
 * to the Function1 in target. Any other kind calls SplashActivity.startFlow$lambda$1 and returns
 * its result.
 */
package com.renvozo.picchi.business.aldedex.view;

import android.os.Bundle;

import com.renvozo.picchi.business.splash.SplashActivity;

import editmodel.MenuEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SwitchAction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object argument;


    public SwitchAction(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override 
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function1) this.target).invoke(((MenuEvent) this.argument).id);
                return Unit.INSTANCE;
            // Every kind but 0 lands here; target and argument must then be a SplashActivity and a
            // Bundle, or the casts throw ClassCastException.
            default:
                return SplashActivity.startFlow$lambda$1((SplashActivity) this.target, (Bundle) this.argument);
        }
    }
}

/*
 * Binds one HomeCreatorDnaImageDisplay to a single-argument callback, giving a no-argument action.
 * Each run passes that same stored value to the callback and returns Unit, ignoring the callback's
 * result.
 */
package com.renvozo.picchi.business.home.views;

import app.home.state.HomeCreatorDnaImageDisplay;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ArgumentActionInvoker implements Function0 {
    public final Function1 action;
    public final HomeCreatorDnaImageDisplay argument;

    public ArgumentActionInvoker(Function1 action, HomeCreatorDnaImageDisplay argument) {
        this.action = action;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        action.invoke(argument);
        return Unit.INSTANCE;
    }
}

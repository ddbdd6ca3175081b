/*
 * A no-argument callback chosen by id: 0 asks the HomeViewModel in $tmp0 to reload and returns
 * Unit, while any other id returns EngineDispatcher.INSTANCE.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;

import enginedispatch.EngineDispatcher;

import kotlinx.coroutines.Y_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeEngineAction implements Function0<Object> {
    public final int id;
    public final Object $tmp0;

    public HomeEngineAction(Object target, int id) {
        this.id = id;
        this.$tmp0 = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        // Selects which of the merged lambda bodies runs.
        switch (this.id) {
            case 0:
                ((HomeViewModel) this.$tmp0).reload();
                return Unit.INSTANCE;
            // For any id other than 0, $tmp0 is never read, so it may hold an object of any type.
            default:
                Y_2 instance = Y_2.a;
                return EngineDispatcher.INSTANCE;
        }
    }
}

package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.business.aldedex.screen.AldeDexOutputHandler;
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import editstate.NativeEditEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HomeAldeDexAction implements Function0 {
    public final int variant;
    public final Function1 handler;
    public final Object target;

    public HomeAldeDexAction(Function1 function1, Object obj, int i) {
        this.variant = i;
        this.handler = function1;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variant 0 expects target to be a NativeEditEvent and gives it to handler unchanged.
        switch (this.variant) {
            case 0:
                NativeEditEvent event = (NativeEditEvent) this.target;
                this.handler.invoke(event);
                return Unit.INSTANCE;
            // Other variants need handler to be a AldeDexOutputHandler and target a
            // AldeDexRootVM, or a ClassCastException is thrown. The edit result is read at
            // click time.
            default:
                ((AldeDexOutputHandler) this.handler).invoke(((AldeDexRootVM) this.target).getEditResult());
                return Unit.INSTANCE;
        }
    }
}

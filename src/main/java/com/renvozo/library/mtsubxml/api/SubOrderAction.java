/*
 * Three deferred actions chosen by kind: kind 0 logs an order failure and passes the ErrorData to
 * an ApiCallback, kind 1 hands a ConversationDisplayState to a one-argument function, and any
 * other kind passes a LoraItemSnapshot's task id to an optional function.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.ErrorData;
import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot;

import agent.display.ConversationDisplayState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SubOrderAction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object extra;

    /**
     * target and extra are untyped; kind fixes their required types, and only the casts in invoke
     * check them.
     */
    public SubOrderAction(final int kind, final Object target, final Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                final ErrorData errorData = (ErrorData) this.target;
                final ApiCallback apiCallback = (ApiCallback) this.extra;
                SSLog.d("LanveBexApiHelper", "createSubProductOrder->onSubRequestFailed:" + errorData);
                apiCallback.onFailure(errorData);
                return Unit.INSTANCE;
            }
            case 1: {
                final Function1 function1 = (Function1) this.target;
                function1.invoke((ConversationDisplayState) this.extra);
                return Unit.INSTANCE;
            }
            default: {
                final Function1 function2 = (Function1) this.target;
                final LoraItemSnapshot loraItemSnapshot = (LoraItemSnapshot) this.extra;
                // Only this branch accepts a null function, and then nothing is invoked. The
                // snapshot is read only when a function is present.
                if (function2 != null) {
                    function2.invoke(loraItemSnapshot.getTaskId());
                }
                return Unit.INSTANCE;
            }
        }
    }
}

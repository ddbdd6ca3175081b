/*
 * Runs one of two deferred actions chosen by kind: kind 0 logs an ErrorData failure and reports it
 * to an ApiCallback, and any other kind passes a ConversationDisplayState's id to a one-argument
 * function.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.ErrorData;
import com.renvozo.library.talnenix.core.log.SSLog;

import agent.display.ConversationDisplayState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CheckFailureAction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public CheckFailureAction(final int kind, final Object target, final Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        // The types of target and extra depend on kind; a mismatched pair fails with
        // ClassCastException at the cast, before any call is made.
        switch (kind) {
            case 0: {
                final ErrorData errorData = (ErrorData) this.target;
                final ApiCallback apiCallback = (ApiCallback) this.extra;
                SSLog.d("LanveBexApiHelper", "checkGIDRightTransfer->onSubRequestFailed:" + errorData);
                apiCallback.onFailure(errorData);
                return Unit.INSTANCE;
            }
            default: {
                // Here target must be a Function1 and extra a ConversationDisplayState, and only
                // the state's id is forwarded.
                final Function1 function1 = (Function1) this.target;
                function1.invoke(((ConversationDisplayState) this.extra).getId());
                return Unit.INSTANCE;
            }
        }
    }
}

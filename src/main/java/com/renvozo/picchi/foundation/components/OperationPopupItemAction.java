/*
 * Binds an action id and an OperationPopupItem to an ImageClickAction so each call forwards both
 * to it.
 */
package com.renvozo.picchi.foundation.components;

import com.renvozo.picchi.business.common.operationpopup.ImageClickAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OperationPopupItemAction implements Function0 {
    public final ImageClickAction handler;
    public final int actionId;
    public final OperationPopupItem payload;

    public OperationPopupItemAction(ImageClickAction handler, int actionId, OperationPopupItem payload) {
        this.handler = handler;
        this.actionId = actionId;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        OperationPopupItem item = payload;
        // The id is boxed because the handler takes objects; it goes first, then the item, on
        // every call.
        Integer boxedActionId = actionId;
        handler.invoke(boxedActionId, item);
        return Unit.INSTANCE;
    }
}

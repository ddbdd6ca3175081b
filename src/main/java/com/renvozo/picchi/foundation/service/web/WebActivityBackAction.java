/*
 * Sends a back request to the captured activity's handleBack and returns Unit, for callers that
 * expect a no-argument Kotlin function.
 */
package com.renvozo.picchi.foundation.service.web;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WebActivityBackAction implements Function0 {
    public final WebActivity activity;

    public WebActivityBackAction(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int requestState = WebActivity.REQUEST_STATE;
        this.activity.handleBack();
        return Unit.INSTANCE;
    }
}

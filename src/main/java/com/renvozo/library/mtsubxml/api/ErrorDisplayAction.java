/*
 * Zero-argument callback that hands a captured ErrorData to a UserRightsCallback's onError when
 * invoked and returns Unit; both values are fixed at construction, so each instance reports one
 * specific error to one presenter.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.ErrorData;
import com.renvozo.library.mtsubxml.ui.UserRightsCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ErrorDisplayAction implements Function0 {
    public final UserRightsCallback presenter;
    public final ErrorData errorData;

    public ErrorDisplayAction(UserRightsCallback presenter, ErrorData errorData) {
        this.presenter = presenter;
        this.errorData = errorData;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        presenter.onError(errorData);
        return Unit.INSTANCE;
    }
}

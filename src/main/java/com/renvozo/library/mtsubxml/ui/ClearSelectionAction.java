/*
 * Kotlin no-argument callback that passes a null action to the presenter's performAction and
 * returns Unit, as Function0 callers expect.
 */
package com.renvozo.library.mtsubxml.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearSelectionAction implements Function0 {
    public final ProductPresenter presenter;

    public ClearSelectionAction(ProductPresenter productPresenter) {
        this.presenter = productPresenter;
    }

    @Override
    public final Object invoke() {
        this.presenter.performAction(null);
        return Unit.INSTANCE;
    }
}

/*
 * Zero-argument action picked by variant. Variant 0 runs a captured Function0, and variant 1
 * finishes a captured SystemWebActivity. Any other value builds a WebPresenterAction for a
 * captured WebPresenter.
 */
package com.renvozo.picchi.business.lora.view.settinglist;

import com.renvozo.picchi.foundation.service.web.SystemWebActivity;

import web.WebPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsActionInvoker2 implements Function0 {
    // Selects which of the captured actions runs.
    public final int variant;
    public final Object target;

    /**
     * Takes target before variant, the reverse of the field order, so callers must pass them in
     * this order.
     */
    public SettingsActionInvoker2(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    public final Object invoke() {
        switch (variant) {
            case 0:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            case 1:
                final SystemWebActivity this$0 = (SystemWebActivity) this.target;
                this$0.finish();
                return Unit.INSTANCE;
            default:
                final WebPresenter presenter = (WebPresenter) this.target;
                // Unlike the other branches, this one returns a new WebPresenterAction built from
                // the presenter, not Unit.
                return new WebPresenter.WebPresenterAction(presenter);
        }
    }
}

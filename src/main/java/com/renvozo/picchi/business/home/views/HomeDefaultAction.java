/*
 * A no-argument callback whose result depends on the id: 0 returns Unit with no side effects, and
 * any other id returns the RegionHelper region check.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.foundation.service.RegionHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeDefaultAction implements Function0<Object> {
    public final int id;

    public HomeDefaultAction(int id) {
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        // Selects which of the merged lambda bodies runs.
        switch (this.id) {
            case 0:
                return Unit.INSTANCE;
            default:
                // The check's boolean comes back boxed, which is why the class is typed
                // Function0<Object> rather than Function0<Unit>.
                return RegionHelper.INSTANCE.isChina();
        }
    }
}

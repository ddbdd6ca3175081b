/*
 * Calls AutoEnhanceNavigationBar from AutoEnhanceViewKtKt with a captured title and Function0
 * content, and the Composer given to invoke.
 */
package com.renvozo.picchi.business.autoenhance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AutoEnhanceTitledWrapper implements Function2 {

    public final String title;
    public final Function0 content;
    public final int changed;

    /**
     * Flags come first here: the order is (changed, title, content).
     */
    public AutoEnhanceTitledWrapper(int changed, String title, Function0 content) {
        this.title = title;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Stored flags with bit 0 set, e.g. 4 becomes 5, go through updateChangedFlags; the
        // Integer argument is unused.
        AutoEnhanceViewKtKt.AutoEnhanceNavigationBar(this.title, this.content, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}

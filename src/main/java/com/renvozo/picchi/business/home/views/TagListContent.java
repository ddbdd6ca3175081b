/*
 * Restartable content that redraws HomeInputSection with a captured modifier, title, tag list and
 * click callback.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TagListContent implements Function2<Composer, Integer, Unit> {
    public final Modifier modifier;
    public final String title;
    public final Function0<Unit> onClick;
    public final int changed;
    /**
     * Raw list, passed third after the title.
     */
    public final List tags;

    public TagListContent(Modifier modifier, String title, List tags, Function0<Unit> onClick, int changed) {
        this.modifier = modifier;
        this.title = title;
        this.tags = tags;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Arguments follow the constructor order. A captured mask of 0 arrives as
        // updateChangedFlags(1), and the int given to invoke is unused.
        HomeInputSectionKt.HomeInputSection(this.modifier, this.title, this.tags, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
    }
}

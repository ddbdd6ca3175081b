/*
 * Holds the arguments of one LoraFeedbackEntryView call: both click callbacks, the title, the
 * modifier and the change flags. When invoked with a Composer, it calls that composable again with
 * the same values. The second invoke argument must be a Number, and its value is not what gets
 * passed on.
 */
package com.renvozo.picchi.business.lora.view.entry;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EntryScreenUpdater implements Function2 {
    public final Function0 $onPrimaryClick;
    public final Function0 $onSecondaryClick;
    public final String $title;
    public final Modifier $modifier;
    public final int $$changed;

    public EntryScreenUpdater(Function0 onPrimaryClick, Function0 onSecondaryClick, String title, Modifier modifier, int $changed) {
        this.$onPrimaryClick = onPrimaryClick;
        this.$onSecondaryClick = onSecondaryClick;
        this.$title = title;
        this.$modifier = modifier;
        this.$$changed = $changed;
    }

    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Number) p2).intValue();
        // The flags come from the captured $$changed with bit 0 set before updateChangedFlags sees
        // them, so a captured 4 becomes 5. The trailing 0 is a fixed literal.
        LoraFeedbackEntryViewKt.LoraFeedbackEntryView(this.$onPrimaryClick, this.$onSecondaryClick, this.$title, this.$modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
        return Unit.INSTANCE;
    }
}

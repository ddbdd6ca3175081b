/*
 * Function2 that reruns one example section, calling exampleSection again with the captured title,
 * subtitle and item list and the given composer.
 */
package app.compose3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecomposeWithText implements Function2 {
    public final String title;
    public final String subtitle;
    public final List items;
    public final int flags;

    /**
     * Parameter order differs from the call: flags comes second here but is passed last, after the
     * composer, with its lowest bit set.
     */
    public RecomposeWithText(String title, int flags, String subtitle, List items) {
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        LoraSuggestionViewKt.exampleSection(this.title, this.subtitle, this.items, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return Unit.INSTANCE;
    }
}

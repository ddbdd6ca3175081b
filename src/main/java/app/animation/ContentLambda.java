/*
 * Captures the arguments of one SectionCollapseAnimation call and replays that call whenever
 * Compose invokes it with a Composer, returning Unit.
 */
package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Recomposes the section collapse animation with the captured arguments. */
public final class ContentLambda implements Function2 {
    public final boolean enabled;
    public final Function2 content;
    public final int changed;
    public ContentLambda(boolean enabled, Function2 content, int changed) {
        this.enabled = enabled;
        this.content = content;
        this.changed = changed;
    }
    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // Sets the lowest bit of the captured flags and lets the runtime rewrite them before they
        // are passed on; the second invoke argument is never read.
        int i = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        SectionAnimations.INSTANCE.SectionCollapseAnimation(enabled, content, composer, i);
        return Unit.INSTANCE;
    }
}

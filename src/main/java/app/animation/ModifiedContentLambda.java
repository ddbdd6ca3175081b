/*
 * Captures the arguments of one SectionEnterExitAnimation call, including its modifier and a
 * separate default-flags value, and replays that call whenever Compose invokes it with a Composer.
 */
package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Recomposes the section enter/exit animation with the captured arguments. */
public final class ModifiedContentLambda implements Function2 {
    public final boolean enabled;
    public final androidx.compose.ui.Modifier modifier;
    public final Function2 content;
    public final int changed;
    public final int defaultFlags;
    public ModifiedContentLambda(boolean enabled, androidx.compose.ui.Modifier modifier, Function2 content, int changed, int defaultFlags) {
        this.enabled = enabled;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }
    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // Only changed is adjusted, by setting its lowest bit and passing it through
        // updateChangedFlags; defaultFlags goes through unchanged, and the second invoke argument
        // is ignored.
        int i = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        SectionEnterExitAnimations.INSTANCE.SectionEnterExitAnimation(enabled, modifier, content, composer, i, defaultFlags);
        return Unit.INSTANCE;
    }
}

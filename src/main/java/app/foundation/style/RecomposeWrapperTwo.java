/*
 * Restart lambda for PicchiThemeSetup.FixedFontScale that stores the original changed mask and
 * content. On each invocation it calls FixedFontScale again with the given composer and the same
 * content. The mask has bit 0 set before updateChangedFlags.
 */
package app.foundation.style;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Re-runs FixedFontScale when its scope is recomposed.
public final class RecomposeWrapperTwo implements Function2 {
    public final Function2 $content;
    public final int $changed;

    public RecomposeWrapperTwo(int i, Function2 function2) {
        this.$content = function2;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        PicchiThemeSetup.FixedFontScale(composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), this.$content);
        return Unit.INSTANCE;
    }
}

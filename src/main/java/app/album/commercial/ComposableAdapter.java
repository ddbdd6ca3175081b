/*
 * Holds the arguments of a composable call so Compose can repeat the call later by invoking this
 * object with a Composer and an int. Kind 0 repeats the selection banner, and every other kind
 * forwards to TextLinkScope.h.
 */
package app.album.commercial;

import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.album.mode.CommercialBannerUIState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/* Recomposition callback shared by two composables; {@code kind} selects which one is invoked. */
public final class ComposableAdapter implements Function2 {
    public final int kind;
    /**
     * The three captured arguments change type with kind: for kind 0 they are state, click handler
     * and modifier, and otherwise they are a link scope, a key array and a block.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final int changed;

    public ComposableAdapter(Object first, Object second, Object third, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                CommercialBannerUIState state = (CommercialBannerUIState) this.first;
                Function0 onClick = (Function0) this.second;
                Modifier modifier = (Modifier) this.third;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The captured change flags get bit 1 set and pass through updateChangedFlags, as
                // Compose expects for a restarted call; the trailing 0 is the default-argument
                // mask.
                CommercialBannerKtKt.CommercialSelectionBanner(state, onClick, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
                return Unit.INSTANCE;
            }
            default: {
                TextLinkScope scope = (TextLinkScope) this.first;
                Object[] keys = (Object[]) this.second;
                Function1 block = (Function1) this.third;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // Unlike kind 0, this branch passes the raw int and the unaltered flags on, and
                // returns whatever TextLinkScope.h returns.
                return TextLinkScope.h(scope, keys, block, this.changed, composer, intValue);
            }
        }
    }
}

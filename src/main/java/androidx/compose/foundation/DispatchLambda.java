/*
 * Routes one incoming argument to one of four handlers by kind, each paired with the captured
 * target. Kind 0 pairs a BasicTooltipState with a DisposableEffectScope, 1 a SelectionManager with
 * a FocusState, and 2 a Placeable with a placement scope. Any other kind pairs a
 * PlaybackSpeedState with a Player.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.material3.DragHandleKt;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.layout.Placeable;
import androidx.media3.common.Player;
import androidx.media3.ui.compose.state.PlaybackSpeedState;

import kotlin.jvm.functions.Function1;

public final class DispatchLambda implements Function1 {
    public final int kind;
    public final Object target;

    /**
     * The constructor takes target first and kind second, unlike the three-field lambdas in this
     * package, which take kind first.
     */
    public DispatchLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        switch (this.kind) {
            case 0:
                return BasicTooltipKt.a((BasicTooltipState) this.target, (DisposableEffectScope) argument);
            case 1:
                return SelectionManager.n((SelectionManager) this.target, (FocusState) argument);
            case 2:
                return DragHandleKt.c((Placeable) this.target, (Placeable.PlacementScope) argument);
            default:
                return PlaybackSpeedState.a((PlaybackSpeedState) this.target, (Player) argument);
        }
    }
}

/*
 * One-argument callback with two captured values, chosen by kind. Kind 0 joins a
 * MutableInteractionSource and a PressInteraction.Cancel with the incoming Throwable for
 * AbstractClickableNode.c. Any other kind joins an I_2 and a MutableState with the incoming
 * SurfaceView for PlayerSurfaceKt.d.
 */
package androidx.compose.foundation;

import android.view.SurfaceView;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.interaction.PressInteraction;
import androidx.compose.runtime.MutableState;
import androidx.media3.ui.compose.PlayerSurfaceKt;

import kotlin.jvm.functions.Function1;

public final class PressCancelSurfaceLambda implements Function1 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public PressCancelSurfaceLambda(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        switch (this.kind) {
            case 0:
                return AbstractClickableNode.c((MutableInteractionSource) this.target, (PressInteraction.Cancel) this.extra, (Throwable) argument);
            default:
                return PlayerSurfaceKt.d((kotlinx.coroutines.I_2) this.target, (MutableState) this.extra, (SurfaceView) argument);
        }
    }
}

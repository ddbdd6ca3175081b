package app.login.ui;

import androidx.compose.material3.SheetState;
import androidx.compose.ui.unit.Density;

import coil3.ComponentRegistry;

import com.renvozo.picchi.business.common.operationpopup.CloseTrackingAction;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The kind picks the branch: 0 runs a callback, 1 and 2 delegate, anything else runs a tracking
 * action.
 */
public final class SwitchRunnable implements Function0 {
    public final int kind;
    public final Object target;

    public SwitchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    ((Function0) target).invoke();
                    return Unit.INSTANCE;
                }
            case 1:
                return ((SheetState.Companion) null).d((Density) target);
            case 2:
                // Kind 2 requires a Pair target and returns the delegate's result.
                return ComponentRegistry.Builder.c((Pair) target);
            default:
                {
                    // Every kind above 2 lands here and needs a CloseTrackingAction target.
                    CloseTrackingAction action = (CloseTrackingAction) target;
                    action.invoke();
                    return Unit.INSTANCE;
                }
        }
    }
}

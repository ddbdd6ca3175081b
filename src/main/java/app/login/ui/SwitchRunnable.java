package app.login.ui;

import androidx.compose.ui.unit.Density;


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
                // Kind 1 is the bottom sheet's positional threshold (material3 SheetState): 56 dp
                // in pixels of the captured Density.
                return ((Density) target).getDensity() * 56f;
            case 2:
                // Kind 2 is coil's component-registry factory: the Pair target as a one-item list.
                return java.util.Collections.singletonList((Pair) target);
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

/*
 * A no-argument callback on a stored receiver. Kind 0 returns AnchoredDraggableState.c of an
 * AnchoredDraggableState. Any other kind marks the push notification as selected on a
 * LoraViewModel and returns Unit.
 */
package androidx.compose.material3.internal;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DraggableStateAction implements Function0 {
    public final int kind;
    /**
     * Its runtime type must match the kind, otherwise invoke throws ClassCastException.
     */
    public final Object receiver;

    public DraggableStateAction(Object obj, int kind) {
        this.kind = kind;
        this.receiver = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AnchoredDraggableState.c((AnchoredDraggableState) this.receiver);
            default:
                ((LoraViewModel) this.receiver).markPushNotificationSelected();
                return Unit.INSTANCE;
        }
    }
}

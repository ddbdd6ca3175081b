/*
 * Supplies a value chosen by kind when invoked: 0 the AnimatableDisposable singleton, 1 a new
 * LoraAppealStatusSerializer, 2 a reset of the discount popup manager, and anything else the
 * ConversationType serializer.
 */
package app.providers;

import com.renvozo.picchi.businessv2.model.ConversationType;

import app.serializers.LoraAppealStatusSerializer;

import com.renvozo.picchi.business.save.SaveDiscountPopupManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConversationProvider implements Function0 {
    // Selects which value invoke() supplies.
    public final int kind;

    public ConversationProvider(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any kind outside 0 to 2, such as 7 or -1, falls to the default branch.
        switch (this.kind) {
            case 0:
                return AnimatableDisposable.INSTANCE;
            case 1:
                return new LoraAppealStatusSerializer();
            case 2:
                {
                    SaveDiscountPopupManager manager = SaveDiscountPopupManager.INSTANCE;
                    // Kind 2 is invoked for this side effect, so its return value is only Unit.
                    SaveDiscountPopupManager.reset();
                    return Unit.INSTANCE;
                }
            default:
                return ConversationType.Companion.serializer();
        }
    }
}

/*
 * Either passes a PhotoPosition to a one-argument callback and returns Unit for type 0, or, for
 * any other type, returns the result of AnimatedShapeKt.a applied to the target and a
 * RoundedCornerShape. The casts on target and argument fail if they do not match the chosen
 * branch.
 */
package lora.createlist;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.material3.internal.AnimatedShapeKt;

import com.renvozo.picchi.business.lora.viewmodel.PhotoPosition;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ShapeOrCallbackAction implements Function0 {
    public final int type;
    public final Object target;
    public final Object argument;

    public ShapeOrCallbackAction(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                ((Function1) this.target).invoke((PhotoPosition) this.argument);
                return Unit.INSTANCE;
            default:
                return AnimatedShapeKt.a((kotlinx.coroutines.channels.f_2) this.target, (RoundedCornerShape) this.argument);
        }
    }
}

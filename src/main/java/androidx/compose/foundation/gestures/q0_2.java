/*
 * Binds one captured object to a selector and passes it along with the invoke argument. Selector 0
 * pairs a State with a Float for DraggableKt.a, and any other pairs a
 * TextFieldDecoratorModifierNode with a Boolean for its u.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function1;

public final class q0_2 implements Function1 {
    public final int a;
    public final Object b;

    public q0_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return DraggableKt.a((State) this.b, (Float) obj);
            // Any selector but 0 ends here, so b must then be a TextFieldDecoratorModifierNode.
            default:
                return TextFieldDecoratorModifierNode.u((TextFieldDecoratorModifierNode) this.b, (Boolean) obj);
        }
    }
}

/*
 * Two-way Function1 whose selector picks a call. One sends a captured TextFieldCoreModifierNode
 * and the argument, cast to LayoutCoordinates, to the node's static a. The other gives
 * SequencesKt___SequencesKt$minus$3.a a captured Collection and the raw argument.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.layout.LayoutCoordinates;

import java.util.Collection;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.SequencesKt___SequencesKt$minus$3;

public final class K0_2 implements Function1 {
    public final int a;
    public final Object b;

    public K0_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        Object result;
        // a selects which wrapped call runs
        switch (this.a) {
            case 0:
                TextFieldCoreModifierNode textFieldCoreModifierNode = (TextFieldCoreModifierNode) this.b;
                return TextFieldCoreModifierNode.a(textFieldCoreModifierNode, (LayoutCoordinates) obj);
            // The argument goes through uncast here, so it may be of any type; only b must be a
            // Collection.
            default:
                result = SequencesKt___SequencesKt$minus$3.a((Collection) this.b, obj);
                return result;
        }
    }
}

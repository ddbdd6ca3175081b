/*
 * Binds a decorator node and an enabled flag, then forwards each FillableData it receives,
 * together with both, to TextFieldDecoratorModifierNode.x.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.autofill.FillableData;

import kotlin.jvm.functions.Function1;

public final class T0_2 implements Function1 {
    public final boolean a;
    public final TextFieldDecoratorModifierNode b;

    /**
     * The constructor takes the node first, but x receives the flag first and the node second.
     */
    public T0_2(TextFieldDecoratorModifierNode decoratorNode, boolean enabled) {
        this.a = enabled;
        this.b = decoratorNode;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object data) {
        TextFieldDecoratorModifierNode textFieldDecoratorModifierNode = this.b;
        FillableData fillableData = (FillableData) data;
        return TextFieldDecoratorModifierNode.x(this.a, textFieldDecoratorModifierNode, fillableData);
    }
}

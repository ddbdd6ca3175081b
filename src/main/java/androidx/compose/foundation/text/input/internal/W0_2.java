/*
 * Captures a boolean and a TextFieldDecoratorModifierNode. When invoked it forwards both, with the
 * argument cast to FillableData, to the node class's static x.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.autofill.FillableData;

import kotlin.jvm.functions.Function1;

public final class W0_2 implements Function1 {
    public final boolean a;
    public final TextFieldDecoratorModifierNode b;

    /**
     * The constructor takes the node first, but invoke passes the boolean first.
     */
    public W0_2(TextFieldDecoratorModifierNode textFieldDecoratorModifierNode, boolean z) {
        this.a = z;
        this.b = textFieldDecoratorModifierNode;
    }

    @Override
    public final Object invoke(Object obj) {
        Object result;
        result = TextFieldDecoratorModifierNode.x(this.a, this.b, (FillableData) obj);
        return result;
    }
}

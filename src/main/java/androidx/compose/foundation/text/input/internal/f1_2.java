/*
 * Captures a boolean and a TextFieldDecoratorModifierNode. When invoked it forwards both, with the
 * argument cast to AnnotatedString, to the node class's static c.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.text.AnnotatedString;

import kotlin.jvm.functions.Function1;

public final class f1_2 implements Function1 {
    public final boolean a;
    public final TextFieldDecoratorModifierNode b;

    /**
     * The constructor takes the node first, but invoke passes the boolean first.
     */
    public f1_2(TextFieldDecoratorModifierNode textFieldDecoratorModifierNode, boolean z) {
        this.a = z;
        this.b = textFieldDecoratorModifierNode;
    }

    @Override
    public final Object invoke(Object obj) {
        Object result;
        result = TextFieldDecoratorModifierNode.c(this.a, this.b, (AnnotatedString) obj);
        return result;
    }
}

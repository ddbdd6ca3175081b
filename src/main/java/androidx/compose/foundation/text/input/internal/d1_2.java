/*
 * Binds a decorator node and an enabled flag and forwards each AnnotatedString it receives to
 * TextFieldDecoratorModifierNode.l, flag first and node second.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.text.AnnotatedString;

import kotlin.jvm.functions.Function1;

public final class d1_2 implements Function1 {
    public final boolean a;
    public final TextFieldDecoratorModifierNode b;

    public d1_2(TextFieldDecoratorModifierNode decoratorNode, boolean enabled) {
        this.a = enabled;
        this.b = decoratorNode;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object text) {
        TextFieldDecoratorModifierNode textFieldDecoratorModifierNode = this.b;
        AnnotatedString annotatedString = (AnnotatedString) text;
        return TextFieldDecoratorModifierNode.l(this.a, textFieldDecoratorModifierNode, annotatedString);
    }
}

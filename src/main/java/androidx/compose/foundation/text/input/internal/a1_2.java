/*
 * Runs one of two deferred calls picked by which constructor built it: the text-field constructor
 * sets selector 0 and calls TextFieldDecoratorModifierNode.q, the time-picker constructor sets 1
 * and calls TimePickerKt.g.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.TimePickerState;

import kotlin.jvm.functions.Function0;

public final class a1_2 implements Function0 {
    public final int a;
    public final int b;
    public final Object c;

    public a1_2(TextFieldDecoratorModifierNode textFieldDecoratorModifierNode, int value) {
        this.a = 0;
        this.c = textFieldDecoratorModifierNode;
        this.b = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return TextFieldDecoratorModifierNode.q((TextFieldDecoratorModifierNode) this.c, this.b);
            default:
                TimePickerState timePickerState = (TimePickerState) this.c;
                // The time-picker call takes the int first and the state second, the reverse of
                // the text-field call.
                return TimePickerKt.g(this.b, timePickerState);
        }
    }

    public a1_2(int value, TimePickerState timePickerState) {
        this.a = 1;
        this.b = value;
        this.c = timePickerState;
    }
}

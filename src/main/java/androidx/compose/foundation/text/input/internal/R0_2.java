/*
 * Serves two callbacks chosen by the selector: 0 forwards a ClipEntry and ClipMetadata to
 * TextFieldDecoratorModifierNode.b for the stored node, and every other value forwards to
 * ListSaverKt.a with the stored target as a Function2.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.runtime.saveable.ListSaverKt;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.platform.ClipEntry;
import androidx.compose.ui.platform.ClipMetadata;

import kotlin.jvm.functions.Function2;

public final class R0_2 implements Function2 {
    public final int a;
    public final Object b;

    public R0_2(Object target, int selector) {
        this.a = selector;
        this.b = target;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.a) {
            case 0:
                return TextFieldDecoratorModifierNode.b((TextFieldDecoratorModifierNode) this.b, (ClipEntry) first, (ClipMetadata) second);
            default:
                // The second argument is passed on as a plain Object, without a cast.
                return ListSaverKt.a((Function2) this.b, (SaverScope) first, second);
        }
    }
}

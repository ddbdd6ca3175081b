/*
 * Acts as a one-argument callback whose behavior depends on kind. Kind 0 hands an Outline.Generic,
 * a Brush and the incoming ContentDrawScope to BorderModifierNode.e, while any other kind hands a
 * MutableWindowInsets, a WindowInsets and the incoming WindowInsets to SearchBarKt.q.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.internal.MutableWindowInsets;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import kotlin.jvm.functions.Function1;

public final class BorderSearchBarLambda implements Function1 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public BorderSearchBarLambda(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        // Any kind other than 0, such as 1 or 5, takes the default branch, so target and extra
        // must then hold the two insets.
        switch (this.kind) {
            case 0:
                return BorderModifierNode.e((Outline.Generic) this.target, (Brush) this.extra, (ContentDrawScope) argument);
            default:
                return SearchBarKt.q((MutableWindowInsets) this.target, (WindowInsets) this.extra, (WindowInsets) argument);
        }
    }
}

/*
 * Packs two one-argument callbacks into one Function1. The int given at construction picks which
 * static call receives the captured object and the invoke argument, each cast to the parameter
 * types that branch needs.
 */
package androidx.compose.foundation.text.contextmenu.modifier;

import androidx.compose.animation.core.AnimationScope;
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarState;

import kotlin.jvm.functions.Function1;

public final class c_2 implements Function1 {
    public final int a;
    public final Object b;

    /**
     * Both fields are final, so the selector and the captured object are fixed for the life of the
     * instance.
     */
    public c_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        Object result;
        Object target;
        // a selects which wrapped call runs
        switch (this.a) {
            case 0:
                target = this.b;
                result = TextContextMenuModifierKt.b((TextContextMenuBuilderScope) target, (Function1) obj);
                return result;
            // Every selector other than 0 lands here, not only 1, so b must be a TopAppBarState
            // and the argument an AnimationScope, or the casts throw ClassCastException.
            default:
                target = this.b;
                result = AppBarKt.f((TopAppBarState) target, (AnimationScope) obj);
                return result;
        }
    }
}

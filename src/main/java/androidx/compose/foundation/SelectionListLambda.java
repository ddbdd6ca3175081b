package androidx.compose.foundation;

import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.foundation.text.selection.SelectionManager;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class SelectionListLambda implements Function0 {
    public final int kind;
    public final Object target;

    public SelectionListLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // kind fixes what target must be. A mismatched pair fails with ClassCastException only
        // when invoke runs.
        switch (this.kind) {
            case 0:
                return AbstractClickableNode.a((AbstractClickableNode) this.target);
            case 1:
                return SelectionContainerKt.c((SelectionManager) this.target);
            default:
                // Any kind other than 0 or 1 returns target unchanged as a list.
                return (List) this.target;
        }
    }
}

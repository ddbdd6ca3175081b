/*
 * Function2 that Compose calls with a Composer and a changed-flags number to render ConfirmDialog
 * with the stored content and onDismiss lambdas.
 */
package compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableLambdaWrapper implements Function2 {

    public final Function0 content;
    public final Function0 onDismiss;
    public final int changedFlags;

    public ComposableLambdaWrapper(Function0 content, Function0 onDismiss, int changedFlags) {
        this.content = content;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Number) changedObject).intValue();
        // Sets bit 0 on the captured flags before updateChangedFlags, e.g. a captured 0 becomes 1.
        int newChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);

        ConfirmDialogKt.ConfirmDialog(this.content, this.onDismiss, composer, newChangedFlags);

        return Unit.INSTANCE;
    }

}

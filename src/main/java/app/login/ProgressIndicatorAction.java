/*
 * A Function0 chosen by kind. Kind 0 invokes the wrapped action and returns Unit. Any other kind
 * does not invoke the action here: it passes the action to ProgressIndicatorKt.a and returns that
 * result.
 */
package app.login;

import androidx.compose.material3.ProgressIndicatorKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Progress Indicator Action
 *
 * <p>Runs the action, or hands it to ProgressIndicatorKt.
 */
public final class ProgressIndicatorAction implements Function0 {

    public final /* synthetic */ int kind;

    public final /* synthetic */ Function0 action;

    public ProgressIndicatorAction(final Function0 action, final int kind) {
        this.kind   = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch ( this.kind ) {
            case 0:
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                return ProgressIndicatorKt.a(this.action);
        }
    }
}

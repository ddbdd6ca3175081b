/*
 * Wraps one of two deferred actions as a Kotlin Function0 that returns Unit. With kind 0 it hands
 * the controller's h() a kind-0 CallbackRunnable, so the g().a report happens inside that execute
 * call rather than in invoke itself. Any other kind runs two Function0 callbacks one after the
 * other.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import androidx.credentials.exceptions.GetCredentialException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ControllerAction implements Function0 {
    // Selects which of the shared actions this instance runs.
    public final int kind;
    public final Object first;
    public final Object second;

    public ControllerAction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                CredentialProviderGetSignInIntentController controller = (CredentialProviderGetSignInIntentController) this.first;
                GetCredentialException exception = (GetCredentialException) this.second;
                controller.h().execute(new CallbackRunnable(0, controller, exception));
                return Unit.INSTANCE;
            default:
                Function0<Unit> callback = (Function0<Unit>) this.first;
                Function0<Unit> called = (Function0<Unit>) this.second;
                // The first callback runs before the second; if it throws, the second is never
                // invoked.
                callback.invoke();
                called.invoke();
                return Unit.INSTANCE;
        }
    }
}

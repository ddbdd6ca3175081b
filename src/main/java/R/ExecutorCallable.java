/*
 * Kotlin no-argument function holding two untyped values and an int tag fixed at construction.
 * Kind 0 passes them, as an Executor and a request, to a CredentialProviderPlayServicesImpl static
 * method and returns its result.
 */
package R;

import agent.display.ConversationViewState;
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ExecutorCallable implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public ExecutorCallable(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return CredentialProviderPlayServicesImpl.$r8$lambda$VsxIaY9CMEklHrOXk5cdkiRsqcE((Executor)first, (androidx.credentials.m)second);
            // Reads the current project id from second, which must be a
            // ConversationViewState.SingleImage, and passes it to first as a Function1. It then
            // discards that call's result and returns Unit.
            default: {
                ((Function1)first).invoke(((ConversationViewState.SingleImage)(ConversationViewState)second).session.currentProjectId);
                return Unit.INSTANCE;
            }
        }
    }
}

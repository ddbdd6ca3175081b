/*
 * Holds two captured objects and a kind. On invoke it either schedules an error report for a
 * credential controller (kind 0) or passes a ServiceAgreementItem to a Function1 (any other kind).
 */
package androidx.credentials.playservices.controllers.miretra.createdigitalcredential;

import androidx.credentials.exceptions.CreateCredentialException;

import app.setting.ui.ServiceAgreementItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CreateDigitalCredentialCallback implements Function0 {
    public final Object first;
    public final Object second;
    public final int kind;

    public CreateDigitalCredentialCallback(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                CreateDigitalCredentialController createDigitalCredentialController = (CreateDigitalCredentialController) this.first;
                CreateCredentialException createCredentialException = (CreateCredentialException) this.second;
                // The exception may be null here; in that case NullErrorNotifier substitutes a
                // generic unknown-error exception before it reports anything.
                createDigitalCredentialController.f().execute(new NullErrorNotifier(createDigitalCredentialController, createCredentialException));
                return Unit.INSTANCE;
            default:
                ((Function1) this.first).invoke((ServiceAgreementItem) this.second);
                return Unit.INSTANCE;
        }
    }
}

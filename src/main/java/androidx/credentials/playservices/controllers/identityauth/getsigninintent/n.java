/*
 * Function0 whose action is selected by the kind code in a, with b as the target and c as a
 * Serializable payload. Kind 0 queues an f_2 of kind 0 through the controller's h().execute, so an
 * unknown-credential exception is delivered later, and returns Unit.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import androidx.credentials.exceptions.GetCredentialUnknownException;

import com.renvozo.library.account.activity.login.AccountSdkLoginEmailCodeActivity;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class n implements Function0 {

    // Selects which of the bundled actions runs.
    public final int a;
    public final Object b;
    public final Serializable c;

    public n(Object target, Serializable serializable, int kind) {
        this.a = kind;
        this.b = target;
        this.c = serializable;
    }

    @Override
    public final Object invoke() {
        int kind = this.a;
        Object target = this.b;
        switch (kind) {
            case 0:
                CredentialProviderGetSignInIntentController credentialProviderGetSignInIntentController = (CredentialProviderGetSignInIntentController) target;
                GetCredentialUnknownException getCredentialUnknownException = (GetCredentialUnknownException) this.c;
                credentialProviderGetSignInIntentController.h().execute(new f_2(0, credentialProviderGetSignInIntentController, getCredentialUnknownException));
                return Unit.INSTANCE;
            default:
                // Unlike kind 0, this branch returns whatever requestEmailVerifyCode2 gives back
                // for the activity in b and the string in c, not Unit.
                return AccountSdkLoginEmailCodeActivity.requestEmailVerifyCode2((AccountSdkLoginEmailCodeActivity) target, (String) this.c);
        }
    }
}

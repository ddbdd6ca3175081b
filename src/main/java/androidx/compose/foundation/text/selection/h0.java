/*
 * No-argument callback that, for any selector value, treats its target as a
 * CredentialProviderGetSignInIntentController, hands a new h_2 task built from it to execute on
 * the object its h() returns, and then yields Unit.
 */
package androidx.compose.foundation.text.selection;

import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController;
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class h0 implements Function0 {
    public final int selector;
    public final Object target;

    public h0(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 and 1 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.selector) {
            // The switch has no other case, so every selector takes this branch, and a target of
            // any other type throws ClassCastException.
            default:
                {
                    CredentialProviderGetSignInIntentController credentialProviderGetSignInIntentController = (CredentialProviderGetSignInIntentController) this.target;
                    credentialProviderGetSignInIntentController.h().execute(new h_2(credentialProviderGetSignInIntentController, 0));
                    return Unit.INSTANCE;
                }
        }
    }
}

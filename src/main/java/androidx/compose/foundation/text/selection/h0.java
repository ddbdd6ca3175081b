package androidx.compose.foundation.text.selection;

import androidx.compose.material3.ExposedDropdownMenuKt;
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController;
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class h0 implements Function0 {
    public final int selector;
    public final Object target;

    public h0(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return SelectionManager_androidKt.a((SelectionManager) this.target);
            case 1:
                return ExposedDropdownMenuKt.f((Function1) this.target);
            default:
                {
                    CredentialProviderGetSignInIntentController credentialProviderGetSignInIntentController = (CredentialProviderGetSignInIntentController) this.target;
                    credentialProviderGetSignInIntentController.h().execute(new h_2(credentialProviderGetSignInIntentController, 0));
                    return Unit.INSTANCE;
                }
        }
    }
}

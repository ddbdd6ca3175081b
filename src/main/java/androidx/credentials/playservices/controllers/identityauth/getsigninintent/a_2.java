/*
 * Packs two deferred actions into one Function0, chosen by the kind code in a and run against the
 * untyped objects in b and c. Kind 0 takes b as the sign-in intent controller and c as an
 * unsupported-credential exception. It passes an e_2 of kind 0 to execute on the controller's h(),
 * so the exception is delivered when that runnable runs. Any other kind acts on a view model's
 * back-confirm dialog state.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import androidx.compose.runtime.MutableState;
import androidx.credentials.exceptions.GetCredentialUnsupportedException;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class a_2 implements Function0 {

    // Selects which of the bundled actions runs.
    public final int a;
    public final Object b;
    public final Object c;

    public a_2(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.a) {
            case 0:
                CredentialProviderGetSignInIntentController credentialProviderGetSignInIntentController = (CredentialProviderGetSignInIntentController) this.b;
                GetCredentialUnsupportedException getCredentialUnsupportedException = (GetCredentialUnsupportedException) this.c;
                credentialProviderGetSignInIntentController.h().execute(new e_2(0, credentialProviderGetSignInIntentController, getCredentialUnsupportedException));
                return unit;
            default:
                SolraTroViewModel viewModel = (SolraTroViewModel) this.b;
                MutableState<Boolean> shouldShowBackConfirmDialog$delegate = (MutableState<Boolean>) this.c;
                // The grid is cleared only while the dialog flag reads true; otherwise invoke just
                // returns Unit.
                if (shouldShowBackConfirmDialog$delegate.getValue().booleanValue()) {
                    viewModel.clearGridState();
                    // Resetting the flag means a second invoke finds false and leaves the grid
                    // alone.
                    shouldShowBackConfirmDialog$delegate.setValue(Boolean.FALSE);
                }
                return unit;
        }
    }
}

/*
 * Runnable holding a target, a Serializable payload and a kind code; the constructor takes them in
 * that order, with the kind last. Kind 0 passes the GetCredentialException in c to the
 * controller's g().a. Any other kind treats b as a date input and c as the expected pattern, sets
 * a three-line error on the input's TextInputLayout, and then calls the input's a(). The lines
 * come from resource strings: an invalid-format notice, a hint naming the pattern, and a hint
 * showing an example date in the input's DateFormat.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import android.content.Context;

import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.material.R_2;
import com.google.android.material.datepicker.G_2;
import com.google.android.material.textfield.TextInputLayout;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;

public final class i_2 implements Runnable {

    // Selects which of the bundled actions runs.
    public final int a;
    public final Object b;
    public final Serializable c;

    public i_2(Object target, Serializable serializable, int kind) {
        this.a = kind;
        this.b = target;
        this.c = serializable;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                CredentialProviderGetSignInIntentController credentialProviderGetSignInIntentController = (CredentialProviderGetSignInIntentController) this.b;
                GetCredentialException getCredentialException = (GetCredentialException) this.c;
                credentialProviderGetSignInIntentController.g().a(getCredentialException);
                return;
            default:
                com.google.android.material.datepicker.d_2 dateInput = (com.google.android.material.datepicker.d_2) this.b;
                String expectedFormat = (String) this.c;
                TextInputLayout textInputLayout = dateInput.a;
                DateFormat dateFormat = dateInput.c;
                Context context = textInputLayout.getContext();
                String invalidFormat = context.getString(R_2.string.mtrl_picker_invalid_format);
                String useFormat = context.getString(R_2.string.mtrl_picker_invalid_format_use);
                Object[] useArgs = new Object[1];
                // Non-breaking spaces keep the hint on one line.
                useArgs[0] = expectedFormat.replace(' ', (char) 160);
                // useFormat is filled from a one-element array, so a resource string needing a
                // second argument would throw MissingFormatArgumentException.
                String useMessage = String.format(useFormat, Arrays.copyOf(useArgs, useArgs.length));
                String exampleFormat = context.getString(R_2.string.mtrl_picker_invalid_format_example);
                Object[] exampleArgs = new Object[1];
                exampleArgs[0] = dateFormat.format(new Date(G_2.f().getTimeInMillis())).replace(' ', (char) 160);
                // Joining with newlines puts each of the three messages on its own line of the
                // error.
                textInputLayout.setError(invalidFormat + "\n" + useMessage + "\n" + String.format(exampleFormat, Arrays.copyOf(exampleArgs, exampleArgs.length)));
                dateInput.a();
                return;
        }
    }
}

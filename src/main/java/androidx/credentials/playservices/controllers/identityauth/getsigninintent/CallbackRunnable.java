/*
 * Runs one of four unrelated actions chosen by the kind field, casting target and argument to the
 * types that action expects. Kind 0 reports a credential exception through the controller's g().a
 * call. Kind 1 handles a captcha for an account activity, kind 2 shows a payment dialog, and any
 * other kind updates an input section. The casts are unchecked, so a target or argument of the
 * wrong type fails with ClassCastException only when run is called.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import androidx.credentials.exceptions.GetCredentialException;
import androidx.fragment.app.t;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.util.AccountSdkCaptchaUtil;
import com.renvozo.library.mtsubxml.ui.PaymentDialogController;
import com.renvozo.webview.mtscript.InputSectionUpdater;

public final class CallbackRunnable implements Runnable {
    // Selects which of the shared actions this instance runs.
    public final int kind;
    public final Object target;
    public final Object argument;

    public CallbackRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CredentialProviderGetSignInIntentController controller = (CredentialProviderGetSignInIntentController) this.target;
                GetCredentialException exception = (GetCredentialException) this.argument;
                controller.g().a(exception);
                return;
            case 1:
                AccountSdkCaptchaUtil.handleCaptcha((BaseAccountSdkActivity) this.target, (String) this.argument);
                return;
            case 2:
                ((PaymentDialogController) this.target).show((t) this.argument, false);
                return;
            // Every value other than 0, 1 and 2, negatives included, falls through to this branch.
            default:
                InputSectionUpdater.update((InputSectionUpdater) this.target, (String) this.argument);
                return;
        }
    }
}

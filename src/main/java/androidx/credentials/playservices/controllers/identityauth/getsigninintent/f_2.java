/*
 * Runnable that picks one of three actions by the kind code in a, casting b and c to the types
 * that action needs. Kind 0 passes an unknown-credential exception to the controller's g().a, and
 * n's kind 0 is what queues it. Kind 1 passes a playback error event to MediaMetricsListener.a,
 * and other kinds start the slogan animation on a login animation activity for the given session.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import android.media.metrics.PlaybackErrorEvent;

import androidx.credentials.exceptions.GetCredentialUnknownException;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;

import com.renvozo.library.account.activity.login.AccountSdkLoginAnimationActivity;
import com.renvozo.library.account.util.login.LoginSession;

public final class f_2 implements Runnable {

    // Selects which of the bundled actions runs.
    public final int a;
    public final Object b;
    public final Object c;

    public f_2(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void run() {
        // Any value other than 0 or 1 falls through to the animation branch.
        switch (this.a) {
            case 0:
                CredentialProviderGetSignInIntentController credentialProviderGetSignInIntentController = (CredentialProviderGetSignInIntentController) this.b;
                GetCredentialUnknownException getCredentialUnknownException = (GetCredentialUnknownException) this.c;
                credentialProviderGetSignInIntentController.g().a(getCredentialUnknownException);
                return;
            case 1:
                MediaMetricsListener.a((MediaMetricsListener) this.b, (PlaybackErrorEvent) this.c);
                return;
            default:
                AccountSdkLoginAnimationActivity.runSloganAnimation((AccountSdkLoginAnimationActivity) this.b, (LoginSession) this.c);
                return;
        }
    }
}

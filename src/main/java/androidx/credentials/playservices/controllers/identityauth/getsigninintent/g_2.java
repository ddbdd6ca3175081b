/*
 * Runnable with two actions chosen by the kind code in a. Kind 0 passes the GetCredentialException
 * in c to the controller's g().a. Every other kind passes the listener in b and the playback
 * metrics in c to MediaMetricsListener.b. If the objects do not match the casts for the chosen
 * kind, run throws ClassCastException.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import android.media.metrics.PlaybackMetrics;

import androidx.credentials.exceptions.GetCredentialException;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;

public final class g_2 implements Runnable {

    // Selects which of the bundled actions runs.
    public final int a;
    public final Object b;
    public final Object c;

    public g_2(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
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
                MediaMetricsListener.b((MediaMetricsListener) this.b, (PlaybackMetrics) this.c);
                return;
        }
    }
}

/*
 * Runnable that runs one of three actions picked by the kind code in a, casting b and c to the
 * types that action needs. Kind 0 passes an unsupported-credential exception to the controller's
 * g().a, completing the step that a_2 queues. Kind 1 forwards a track change event to
 * MediaMetricsListener.d.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import android.media.metrics.TrackChangeEvent;

import androidx.credentials.exceptions.GetCredentialUnsupportedException;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;

import com.renvozo.library.appcia.crash.core.MTCrashUploadProcessor;

import java.util.Map;

public final class e_2 implements Runnable {

    // Selects which of the bundled actions runs.
    public final int a;
    public final Object b;
    public final Object c;

    public e_2(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                CredentialProviderGetSignInIntentController credentialProviderGetSignInIntentController = (CredentialProviderGetSignInIntentController) this.b;
                GetCredentialUnsupportedException getCredentialUnsupportedException = (GetCredentialUnsupportedException) this.c;
                credentialProviderGetSignInIntentController.g().a(getCredentialUnsupportedException);
                return;
            case 1:
                MediaMetricsListener.d((MediaMetricsListener) this.b, (TrackChangeEvent) this.c);
                return;
            default:
                // Every kind other than 0 and 1 lands here, and this branch reads the processor
                // from c and the map from b, the reverse of the other branches.
                MTCrashUploadProcessor.postErrorMap((MTCrashUploadProcessor) this.c, (Map) this.b);
                return;
        }
    }
}

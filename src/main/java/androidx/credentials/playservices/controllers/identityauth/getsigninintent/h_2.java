/*
 * Runnable that carries one target object and a kind code, and its constructor takes the target
 * first and the kind second. Kind 0 reports a fixed unknown-credential error to the controller's
 * g().a, saying the selector UI failed to launch and hinting to use an Activity context. Kind 1
 * reports an ANR request, and any other kind releases a banner video player.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent;

import androidx.credentials.exceptions.GetCredentialUnknownException;

import com.renvozo.library.appcia.crash.core.ScoutAnrLightReporter;
import com.renvozo.library.mtsubxml.ui.banner.SystemBannerVideoPlayer;

public final class h_2 implements Runnable {

    // Selects which of the bundled actions runs.
    public final int a;
    public final Object b;

    public h_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                CredentialProviderGetSignInIntentController credentialProviderGetSignInIntentController = (CredentialProviderGetSignInIntentController) this.b;
                credentialProviderGetSignInIntentController.g().a(new GetCredentialUnknownException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."));
                return;
            case 1:
                ScoutAnrLightReporter.reportRequest((ScoutAnrLightReporter.Request) this.b);
                return;
            default:
                ((SystemBannerVideoPlayer) this.b).releasePlayer();
                return;
        }
    }
}

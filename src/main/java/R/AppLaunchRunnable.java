/*
 * Runnable that picks one of two static calls by an int tag fixed at construction and hands it the
 * stored payload after a cast. Kind 0 goes to CredentialProviderPlayServicesImpl, and any other
 * kind goes to AppLaunchRecorderImpl.a.
 */
package R;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import com.renvozo.library.appcia.launch.AppLaunchRecorderImpl;

public final class AppLaunchRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public AppLaunchRunnable(final Object payload, final int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Every kind except 0, negatives included, falls to the default branch, so the payload
        // must then be an AppLaunchRecorderImpl or the cast throws ClassCastException.
        switch (kind) {
            case 0: CredentialProviderPlayServicesImpl.$r8$lambda$27hAKj8hhFiHQnNA1lTKsiG_Oxw((androidx.credentials.m)payload); break;
            default: AppLaunchRecorderImpl.a((AppLaunchRecorderImpl)payload); break;
        }
    }
}

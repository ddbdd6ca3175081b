/*
 * Runnable that branches on an int tag fixed at construction. Kind 0 hands the payload to a
 * CredentialProviderPlayServicesImpl static method, and any other kind passes it to
 * DiskSpaceOfficer.a.
 */
package R;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import com.renvozo.library.appcia.diskspace.DiskSpaceOfficer;

public final class DiskSpaceRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public DiskSpaceRunnable(final Object payload, final int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: CredentialProviderPlayServicesImpl.$r8$lambda$eKxW_gs1lUPICybr1syVFaQsVp0((androidx.credentials.m)payload); break;
            // The payload must be a DiskSpaceOfficer for every kind except 0, or the cast throws.
            default: DiskSpaceOfficer.a((DiskSpaceOfficer)payload); break;
        }
    }
}

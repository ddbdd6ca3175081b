/*
 * Runnable that branches on an int tag fixed at construction. Kind 0 hands the payload to a
 * CredentialProviderPlayServicesImpl static method, and any other kind passes it to
 * DiskSpaceOfficerV2.b.
 */
package R;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import com.renvozo.library.appcia.diskspace.DiskSpaceOfficerV2;

public final class DiskSpaceV2Runnable implements Runnable {
    public final int kind;
    public final Object payload;

    public DiskSpaceV2Runnable(final Object payload, final int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: CredentialProviderPlayServicesImpl.$r8$lambda$Qhj5bSmYMsKY2IK3G30xvMhtcXQ((androidx.credentials.m)payload); break;
            // The payload must be a DiskSpaceOfficerV2 for every kind except 0, or the cast
            // throws.
            default: DiskSpaceOfficerV2.b((DiskSpaceOfficerV2)payload); break;
        }
    }
}

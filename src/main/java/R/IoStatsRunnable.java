/*
 * Runnable that branches on an int tag fixed at construction. Kind 0 hands the payload to a
 * CredentialProviderPlayServicesImpl static method, and any other kind passes it to
 * IOStatsRecorder.a.
 */
package R;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import com.renvozo.library.appcia.io.IOStatsRecorder;

public final class IoStatsRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public IoStatsRunnable(final Object payload, final int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: CredentialProviderPlayServicesImpl.$r8$lambda$v5kLi_w59Ybz8Cu6DmJc3hm3YW4((androidx.credentials.m)payload); break;
            // The payload must be an IOStatsRecorder for every kind except 0, or the cast throws.
            default: IOStatsRecorder.a((IOStatsRecorder)payload); break;
        }
    }
}

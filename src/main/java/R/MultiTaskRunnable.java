/*
 * Runnable that branches on an int tag fixed at construction. Kind 0 passes the payload to a
 * CredentialProviderPlayServicesImpl static method, kind 1 to MultipleInputVideoGraph.c, and any
 * other kind to UploadUtil.a as a SoloHandler.
 */
package R;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import androidx.media3.effect.MultipleInputVideoGraph;

import com.renvozo.library.appcia.crash.utils.UploadUtil;
import com.renvozo.library.datafinder.SoloHandler;

public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public MultiTaskRunnable(final Object payload, final int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        // The one payload field serves all three branches, so the constructor caller must pair
        // each kind with the matching object type.
        switch (kind) {
            case 0: CredentialProviderPlayServicesImpl.$r8$lambda$v2_cK85gsZZQw32xnN1qU13GbKQ((androidx.credentials.m)payload); break;
            case 1: MultipleInputVideoGraph.c((MultipleInputVideoGraph)payload); break;
            default: UploadUtil.a((SoloHandler)payload); break;
        }
    }
}

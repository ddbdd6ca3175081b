/*
 * Runnable that branches on an int tag fixed at construction. Kind 0 passes the payload to a
 * CredentialProviderPlayServicesImpl static method, kind 1 hands it as a ZipInputStream to
 * AssetState.handleStream, and any other kind calls s() on it as a CarouselLayoutManager.
 */
package R;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import com.google.android.material.carousel.CarouselLayoutManager;

import assets.AssetState;

import java.util.zip.ZipInputStream;

public final class CarouselRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public CarouselRunnable(final Object payload, final int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Each branch casts the one shared payload, so its type must match what that kind expects
        // or run throws ClassCastException.
        switch (kind) {
            case 0: CredentialProviderPlayServicesImpl.$r8$lambda$ZmeORH0b9a1FJ17DY04w0WU6DDE((androidx.credentials.m)payload); break;
            case 1: AssetState.handleStream((ZipInputStream)payload); break;
            default: ((CarouselLayoutManager)payload).s(); break;
        }
    }
}

/*
 * Attaches a request body provider to a UrlRequest builder, together with the executor that the
 * provider's callbacks run on.
 */
package androidx.credentials;

import android.net.http.UploadDataProvider;
import android.net.http.UrlRequest;

import java.util.concurrent.Executor;

public final class UploadDataProviderSetter {

    public static void setUploadDataProvider(UrlRequest.Builder builder, UploadDataProvider uploadDataProvider, Executor executor) {
        builder.setUploadDataProvider(uploadDataProvider, executor);
    }
}

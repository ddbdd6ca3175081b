package androidx.credentials;

import android.net.http.UrlRequest;

public final class w_2 {

    /**
     * The method string goes through unchanged, so its spelling and case are up to the caller.
     */
    public static void b(UrlRequest.Builder builder, String method) {
        builder.setHttpMethod(method);
    }
}

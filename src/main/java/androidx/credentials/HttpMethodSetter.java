/*
 * Sets the HTTP method on a UrlRequest builder by direct delegation.
 */
package androidx.credentials;

import android.net.http.UrlRequest;

public final class HttpMethodSetter {

    public static void setHttpMethod(UrlRequest.Builder builder, String method) {
        builder.setHttpMethod(method);
    }
}

/*
 * Sets the User-Agent on a UrlRequest builder by adding it as a header.
 */
package androidx.credentials;

import android.net.http.UrlRequest;

public final class UserAgentHeaderSetter {

    public static void setUserAgent(UrlRequest.Builder builder, String userAgentString) {
        builder.addHeader("User-Agent", userAgentString);
    }
}

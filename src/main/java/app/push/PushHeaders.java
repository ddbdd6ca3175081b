/*
 * Creates OkHttp request builders that already carry the V3 protocol version header.
 */
package app.push;

public final class PushHeaders
{
    public static okhttp3.Request.Builder newRequestBuilder()
    {
        okhttp3.Request.Builder localHttpRequestBuilder = new okhttp3.Request.Builder();
        localHttpRequestBuilder.addHeader("X-PUSH-VERSION", "V3");
        return localHttpRequestBuilder;
    }
}

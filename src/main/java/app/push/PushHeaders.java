package app.push;

public final class PushHeaders
{
    /**
     * Each new builder is given X-PUSH-VERSION with the value V3 before it is returned.
     */
    public static nc.v.a_2 newRequestBuilder()
    {
        nc.v.a_2 localHttpRequestBuilder = new nc.v.a_2();
        localHttpRequestBuilder.a("X-PUSH-VERSION", "V3");
        return localHttpRequestBuilder;
    }
}

package handler;

import base.BaseRequest;
import base.HdrConverter;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): the handler its API object reports a returned request, a response or a bad intent to. */
public interface ResponseCallback {
    void onRequest(BaseRequest request);

    void onResponse(HdrConverter response);

    void onIntentError();
}

package tiktok.handler;

import tiktok.base.BaseRequest;
import tiktok.base.BaseResponse;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): the handler of a request or response of its web sign-in screen. */
public interface ResponseCallback {
    void onRequest(BaseRequest request);

    void onResponse(BaseResponse response);

    void onError();
}

package callback;

import android.os.Bundle;

import handler.ResponseCallback;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): reads a request or response of one kind from an intent's extras and hands it to the handler. */
public interface ParamsParser {
    boolean handle(int type, Bundle bundle, ResponseCallback callback);
}

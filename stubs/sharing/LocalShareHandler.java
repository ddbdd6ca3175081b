package sharing;

import android.os.Bundle;

import base.BaseRequest;
import callback.ParamsParser;
import handler.ResponseCallback;
import share.ShareResponse;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): reads a share request (type 3) or the TikTok app's share response (type 4). */
public class LocalShareHandler implements ParamsParser {
    @Override
    public boolean handle(int type, Bundle bundle, ResponseCallback callback) {
        if (type == 3) {
            callback.onRequest(new BaseRequest());
            return true;
        }
        if (type != 4) {
            return false;
        }
        ShareResponse response = new ShareResponse();
        response.errorCode = bundle.getInt("_bytedance_params_error_code");
        response.errorMsg = bundle.getString("_bytedance_params_error_msg");
        callback.onResponse(response);
        return true;
    }
}

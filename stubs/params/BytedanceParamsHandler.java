package params;

import android.os.Bundle;

import authorize.AuthResponse;
import base.BaseRequest;
import callback.ParamsParser;
import handler.ResponseCallback;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): reads a sign-in request (type 1) or the TikTok app's sign-in response (type 2). */
public class BytedanceParamsHandler implements ParamsParser {
    @Override
    public boolean handle(int type, Bundle bundle, ResponseCallback callback) {
        if (type == 1) {
            callback.onRequest(new BaseRequest());
            return true;
        }
        if (type != 2) {
            return false;
        }
        AuthResponse response = new AuthResponse();
        response.errorCode = bundle.getInt("_bytedance_params_error_code");
        response.errorMsg = bundle.getString("_bytedance_params_error_msg");
        response.authCode = bundle.getString("_bytedance_params_authcode");
        response.state = bundle.getString("_bytedance_params_state");
        response.grantedPermissions = bundle.getString("_bytedance_params_granted_permission");
        callback.onResponse(response);
        return true;
    }
}

/*
 * Adds a "bradeza" object describing the push setup to a JSON payload. It includes the token
 * layout for combined or single-channel mode, an optional client id and the notification switch.
 * All values come from the shared `PushConfig` instance, preferences and `PushEnv.appContext`.
 */
package app.push2;

import android.content.Context;
import android.text.TextUtils;

import app.push.PreferenceStore;
import app.push.PushConfig;
import app.push.PushEnv;
import app.push.PushUtils;

import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.TokenInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushInfoPayload {

    /**
     * Writes one "bradeza" object. A combineType other than 0 or 1 sets no isSingle and no tokens,
     * only "silent".
     */
    public static void putPushInfo(JSONObject jSONObject) throws JSONException {
        JSONObject jSONObject2 = new JSONObject();
        TokenInfo singleTokenInfo = null;
        // 1: several channels combined, 0: a single channel
        int combineType = PushConfig.getInstance().getCombineType();
        if (combineType == 1) {
            jSONObject2.put("isSingle", false);
            // In combined mode the device token is taken from the `MT_PUSH` channel. The manu
            // token and channel come from the separate combined token info.
            singleTokenInfo = PushConfig.getInstance().getTokenInfo(PushChannel.MT_PUSH.getPushChannelId());
            TokenInfo combineTokenInfo2 = PushConfig.getInstance().getCombineTokenInfo();
            if (combineTokenInfo2 != null) {
                jSONObject2.put("manuToken", combineTokenInfo2.deviceToken);
                jSONObject2.put("manuChannel", combineTokenInfo2.pushChannel.name());
            }

            Context context = PushEnv.appContext;
            String clientId;
            // Without an application context the client id is treated as empty and left out of the
            // object.
            if (context == null) {
                clientId = "";
            } else {
                clientId = PreferenceStore.getString(context, "mt_push.config", "key_client_id_");
            }
            if (!TextUtils.isEmpty(clientId)) {
                jSONObject2.put("clientId", clientId);
            }
        } else if (combineType == 0) {
            jSONObject2.put("isSingle", true);
            singleTokenInfo = PushConfig.getInstance().getSingleTokenInfo();
        }
        // Only written when the chosen mode produced token info. A null lookup leaves out both
        // deviceToken and deviceChannel.
        if (singleTokenInfo != null) {
            jSONObject2.put("deviceToken", singleTokenInfo.deviceToken);
            jSONObject2.put("deviceChannel", singleTokenInfo.pushChannel.name());
        }
        jSONObject2.put("silent", PushUtils.getNotificationSwitch(PushEnv.appContext));
        // Overwrites any existing "bradeza" entry.
        jSONObject.put("bradeza", jSONObject2);
    }
}

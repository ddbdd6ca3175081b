/*
 * Handles the push SDK's internal broadcasts, acting only once a context, PushEnv.appContext,
 * finished PushManager init and a stored key_channel_array are all present. Both connectivity
 * broadcasts refresh the token when the network goes from down to up, tracked in the static
 * lastConnectivity. Locale changes request a re-upload, but only when a token is ready.
 * "action.receive.light.push", sent by LightPushManager's notification tap, opens the target
 * activity and reports the click.
 */
package app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.bradeza.sdk.MeituPush;
import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;

public final class PushInnerReceiver extends BroadcastReceiver {
    /**
     * Null until the first connectivity broadcast; being static, it is shared by every receiver
     * instance in the process.
     */
    public static Boolean lastConnectivity;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) {
            PushSender.getLogger().warn("InnerReceiver intent is null");
            return;
        }
        if (PushEnv.appContext == null) {
            PushSender.getLogger().warn("InnerReceiver return, initContext failed.");
            return;
        }
        if (!PushManager.getInstance().initDone) {
            return;
        }
        PushConfig.getInstance();
        if (TextUtils.isEmpty(PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_channel_array"))) {
            PushSender.getLogger().warn("client_channels is null.Did't init yet. return.");
            return;
        }
        String action = intent.getAction();
        PushSender.getLogger().debug("InnerReceiver action : ".concat(String.valueOf(action)) + " " + Long.toHexString((long) hashCode()));
        if (action != null) {
            switch (action) {
                case "android.net.conn.CONNECTIVITY_CHANGE":
                    boolean isNetworkConnected = PushSender.isNetworkConnected(context);
                    // The first system connectivity broadcast only records the state, so no
                    // refresh happens even if the device is already online.
                    if (lastConnectivity == null) {
                        lastConnectivity = Boolean.valueOf(isNetworkConnected);
                        return;
                    }
                    PushSender.getLogger().debug("CONNECTIVITY_ACTION now=" + isNetworkConnected + " last=" + lastConnectivity + " context=" + Long.toHexString((long) context.hashCode()));
                    // Refreshes only on a down-to-up transition; repeated "connected" broadcasts
                    // do nothing.
                    if (isNetworkConnected && !lastConnectivity.booleanValue()) {
                        PushManager.getInstance().refreshToken();
                    }
                    lastConnectivity = Boolean.valueOf(isNetworkConnected);
                    return;
                case "android.intent.action.LOCALE_CHANGED":
                case "test.android.intent.action.LOCALE_CHANGED":
                    PushConfig.getInstance();
                    if (!PushConfig.isTokenReady()) {
                        PushSender.getLogger().warn("locale changed. return. isTokenReady false.");
                        return;
                    }
                    // The reupload flag is set before notifyUpload is called with true.
                    PushConfig.getInstance().setReuploadFlag(true);
                    PushManager.getInstance().notifyUpload(null, true);
                    return;
                case "meitu.net.conn.CONNECTIVITY_CHANGE":
                    boolean booleanExtra = intent.getBooleanExtra("network_state", false);
                    // Unlike the system branch, an unknown previous state counts as disconnected
                    // here, so the first "connected" event refreshes; a missing extra reads as
                    // disconnected.
                    if (booleanExtra) {
                        if (lastConnectivity == null || !lastConnectivity.booleanValue()) {
                            PushManager.getInstance().refreshToken();
                        }
                    }
                    lastConnectivity = Boolean.valueOf(booleanExtra);
                    return;
                case "action.receive.light.push":
                    String stringExtra = intent.getStringExtra("pkg");
                    String stringExtra2 = intent.getStringExtra("activity");
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                    // Activity.
                    intent2.addFlags(268435456);
                    intent2.setClassName(stringExtra, stringExtra2);
                    intent2.setData(intent.getData());
                    try {
                        context.startActivity(intent2);
                    } catch (Throwable th) {
                        PushSender.getLogger().error("start lightPush activity crash", th);
                    }
                    PushInfo pushInfo = null;
                    try {
                        pushInfo = (PushInfo) intent.getSerializableExtra("pushInfo");
                    } catch (Throwable unused) {
                        PushSender.getLogger().warn("failed get pushInfo from intent");
                    }
                    // Prefers the serialized PushInfo and falls back to parsing the raw payload
                    // string; a missing channelId reads as 0.
                    PushInfo clickedInfo = pushInfo == null ? PayloadParser.parsePushInfo(intent.getStringExtra("payload")) : pushInfo;
                    PushChannel pushChannel = PushChannel.getPushChannel(intent.getIntExtra("channelId", 0));
                    MeituPush.requestMsgClick(clickedInfo, pushChannel);
                    return;
                default:
                    return;
            }
        }
    }
}

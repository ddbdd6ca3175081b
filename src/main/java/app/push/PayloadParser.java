package app.push;

import android.text.TextUtils;

import com.renvozo.bradeza.sdk.info.PushInfo;

import org.json.JSONObject;

/**
 * Reads a push payload (a JSON object) into a {@link PushInfo}, and records the daily self-wake.
 */
public final class PayloadParser {
    /** The app version sent in the push request headers, read once per process. */
    public static volatile String cachedVersion;

    private PayloadParser() {
    }

    /** Null when the payload is empty or not a JSON object. */
    public static PushInfo parsePushInfo(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(payload);
            PushInfo info = new PushInfo();
            info.id = json.optString("id");
            info.pkg = json.optString("pkg");
            info.scheme = json.optString("scheme");
            info.title = json.optString("title");
            info.desc = json.optString("desc");
            info.light = json.optBoolean("light");
            info.payload = payload;
            return info;
        } catch (Exception e) {
            PushSender.getLogger().warn("parse payload failed: " + e);
            return null;
        }
    }

    public static PushInfo parse(String payload) {
        return parsePushInfo(payload);
    }

    /** Stores the time of today's self-wake of the package, so it is counted once a day. */
    public static void sendSelfWake(String pkg) {
        PushConfig.getInstance();
        PreferenceStore.putLong(PushEnv.appContext, "MTPushInnerConfig", "key_self_wake_time", System.currentTimeMillis());
        PushSender.getLogger().debug("self wake: " + pkg);
    }
}

package com.renvozo.bradeza.mtpush.sdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import app.push.PreferenceStore;
import app.push.PushConfig;
import app.push.PushHeaders;
import app.push.PushManager;
import app.push.PushSender;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The maker's own push connection (channel 5, MT push): while the channel is on it registers this
 * device with the push server (mtpush/register.json on PushConfig's host) and hands the device
 * token it gets to the app's receiver, as the vendor channels do with theirs.
 */
public final class MTPushManager {
    private static final MTPushManager INSTANCE = new MTPushManager();
    private static final int CHANNEL_ID = 5;
    private volatile Context context;
    private volatile boolean connected;

    public static MTPushManager getInstance() {
        return INSTANCE;
    }

    public void initContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    public void notifyTurnOnPush(Context ctx, boolean isDebug) {
        initContext(ctx);
        PushSender.setChannelTurnedOn(context, CHANNEL_ID, true);
        notifyCheckConnect(true);
    }

    public void notifyTurnOffPush(Context ctx) {
        initContext(ctx);
        PushSender.setChannelTurnedOn(context, CHANNEL_ID, false);
        connected = false;
    }

    /** Registers on the push work thread when the channel is on and not yet connected (or forced). */
    public void notifyCheckConnect(boolean force) {
        final Context ctx = context;
        if (ctx == null || !PushSender.isChannelTurnedOn(ctx, CHANNEL_ID) || (connected && !force)) {
            return;
        }
        PushManager.getInstance().getHandler().post(() -> register(ctx));
    }

    private void register(Context ctx) {
        // The last token is sent along so the server keeps this device's token.
        String last = PreferenceStore.getString(ctx, "MTPushInnerConfig", "key_mtpush_token");
        Request request = PushHeaders.newRequestBuilder()
                .url(PushConfig.getServerHost() + "mtpush/register.json")
                .post(new FormBody.Builder().add("package", ctx.getPackageName()).add("token", last).build())
                .build();
        try (Response response = PushManager.getInstance().getHttpClient().newCall(request).execute()) {
            JSONObject json = new JSONObject(response.body() == null ? "" : response.body().string());
            String token = json.optInt("code") == 1 ? json.optJSONObject("data").optString("token") : "";
            if (TextUtils.isEmpty(token)) {
                PushSender.getLogger().warn("mtpush register failed: " + json);
                return;
            }
            connected = true;
            PreferenceStore.putString(ctx, "MTPushInnerConfig", "key_mtpush_token", token);
            PushSender.sendTokenRemoved(ctx, CHANNEL_ID, token);
        } catch (Throwable e) {
            PushSender.getLogger().warn("mtpush register failed: " + e);
        }
    }
}

/*
 * Turns push broadcasts into callbacks on a subclass: onReceive runs doReceive either at once or
 * on the PushManager handler, and doReceive reads an integer action and a channel id from the
 * intent extras and dispatches on the action. Action 10000 carries a payload that is parsed,
 * checked for duplicates, counted and sent to the light-push handler or to onPush/onClickedPush.
 * Action 10001 carries a new token that is uploaded and may reach onReceiveToken, 10002 and 10003
 * report upload and combine results, and 10100 and 10101 report bind and unbind results. Before
 * any dispatch, the shared PushEnv.appContext must be set. Subclasses implement the three abstract
 * callbacks; the other callbacks are empty hooks.
 */
package com.renvozo.bradeza.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Pair;

import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;
import com.renvozo.bradeza.sdk.info.TokenInfo;

import logging.Logger;
import app.push.LightPushManager;
import app.push.PayloadParser;
import app.push.PushConfig;
import app.push.PushEnv;
import app.push.PushManager;
import app.push.PushSender;

import stats.PushStatistics;

public abstract class MeituPushReceiver extends BroadcastReceiver {
    
    /**
     * When true (the default), every broadcast is handled inside onReceive; when false, only
     * action 10000 is, and other actions are posted to the PushManager handler.
     */
    protected boolean uiThread = true;

    
    /**
     * Returns without any callback when no app context can be set, when the intent has no extras,
     * when isCombine() returns -1, or when the channel id maps to PushChannel.NONE.
     */
    private void doReceive(Context context, Intent intent) {
        Context context2 = context.getApplicationContext();
        // PushEnv.appContext is global and is filled from the application context only while
        // unset; PushManager.getInstance() is then called and appContext re-read, so the rest of
        // the method uses whatever that leaves behind.
        Context appContext = PushEnv.appContext;
        if (appContext == null && (context2 instanceof Application)) {
            if (context2 == null) {
                throw new AndroidRuntimeException("applicationContext is null");
            } else {
                PushEnv.appContext = context2;
                PushManager.getInstance();
                appContext = PushEnv.appContext;
            }
        }
        // A receiver context that is not an Application, with no context set before, ends here
        // with a warning and the broadcast is dropped.
        if (appContext == null) {
            PushSender.getLogger().warn("MeituPushReceiver return, initContext failed.");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        
        int combine = MeituPush.isCombine();
        if (combine != -1) {
            // Missing extras read as 0, so an intent without key_channel is treated as channel id
            // 0.
            int action = bundle.getInt("key_action");
            int channelId = bundle.getInt("key_channel");
            PushChannel pushChannel = PushChannel.getPushChannel(channelId);
            Logger logger = PushSender.getLogger();
            StringBuilder sb = new StringBuilder("Dispatch cmd=");
            sb.append(action);
            sb.append(" channel=");
            sb.append(pushChannel.name());
            sb.append(" combine=");
            sb.append(combine);
            logger.info(sb.toString());
            
            // curPushChannel starts as NONE and becomes the channel of the stored TokenInfo for
            // this id; it is only compared with the sender's channel for unclicked payloads.
            PushChannel curPushChannel = PushChannel.NONE;
            if (pushChannel != curPushChannel) {
                PushManager pushManager2 = PushManager.getInstance();
                PushStatistics statsReporter = pushManager2.statsReporter;
                PushConfig.getInstance().getClass();
                // A committed token for the channel is looked up first, and only if there is none
                // is the pending map in PushConfig used.
                TokenInfo tokenInfo = PushConfig.getTokenInfo(channelId);
                if (tokenInfo == null) {
                    tokenInfo = PushConfig.getInstance().pendingTokenInfos.get(channelId);
                    PushSender.getLogger().info("receiver get pending tokenInfo");
                }
                if (tokenInfo != null) {
                    curPushChannel = tokenInfo.pushChannel;
                }
                
                // 10100 and 10101 take the else branches below; every other action goes to the
                // switch, where unknown codes fall to default and do nothing.
                if (action != 10100) {
                    if (action != 10101) {
                        switch (action) {
                            // payload arrived or clicked
                            case 10000: {
                                String payload = bundle.getString("key_payload");
                                boolean clicked = bundle.getBoolean("key_clicked", false);
                                boolean arrivalStatistic = bundle.getBoolean("key_arrivalStatistic", true);
                                Logger payloadLogger = PushSender.getLogger();
                                StringBuilder builder = new StringBuilder("payload from:");
                                builder.append(pushChannel);
                                builder.append(" curPushChannel=");
                                builder.append(curPushChannel);
                                builder.append(" clicked=");
                                builder.append(clicked);
                                builder.append(" arrivalStat=");
                                builder.append(arrivalStatistic);
                                builder.append(" payload=");
                                payloadLogger.info(builder.append(payload).toString());
                                // An arrival from a channel other than the one holding the current
                                // token is ignored, e.g. a payload from channel A while the stored
                                // token belongs to B; clicks are handled whatever channel they
                                // come from.
                                if (!clicked && curPushChannel != pushChannel) {
                                    break;
                                }
                                // A null parse result skips duplicate filtering and statistics:
                                // onEmptyPush runs, then the raw brand data goes to the Object
                                // overload of onClickedPush or onPush.
                                PushInfo pushInfo = PayloadParser.parse(payload);
                                if (pushInfo == null) {
                                    PushSender.getLogger().warn("GET_PAYLOAD is not BradeZa Schema");
                                    onEmptyPush();
                                    if (clicked) {
                                        // key_brand_original_data is tried as Serializable, then
                                        // Parcelable, then Bundle, and read as a String only if
                                        // all three give null.
                                        Object original = bundle.getSerializable("key_brand_original_data");
                                        if (original == null) {
                                            original = bundle.getParcelable("key_brand_original_data");
                                        }
                                        if (original == null) {
                                            original = bundle.getBundle("key_brand_original_data");
                                        }
                                        onClickedPush(context2,
                                                original == null
                                                ? bundle.getString("key_brand_original_data") : original,
                                                pushChannel);
                                        return;
                                    }
                                    Object original = bundle.getSerializable("key_brand_original_data");
                                    if (original == null) {
                                        original = bundle.getParcelable("key_brand_original_data");
                                    }
                                    if (original == null) {
                                        original = bundle.getBundle("key_brand_original_data");
                                    }
                                    onPush(context2,
                                            original == null ? bundle.getString("key_brand_original_data")
                                            : original, pushChannel);
                                    return;
                                }
                                // filterDuplicate returns false for an id it treats as a
                                // duplicate, so a repeated push is dropped before any statistics
                                // or callbacks.
                                if (!PushManager.getInstance().filterDuplicate(pushInfo.id)) {
                                    PushSender.getLogger().warn("push.id=" + pushInfo.id + " is Duplicate");
                                    return;
                                }
                                PushSender.getLogger().info("GET_PAYLOAD push.id=" + pushInfo.id);
                                // Arrival is reported only for an unclicked push with a non-empty
                                // id whose key_arrivalStatistic extra, true when absent, is not
                                // false.
                                if (!clicked && arrivalStatistic && !TextUtils.isEmpty(pushInfo.id)) {
                                    PushManager.getInstance().notifyMessageReceived(pushInfo);
                                }
                                PushSender.getLogger().info("MeituPushReceiver channel=" + channelId + " clicked=" + clicked
                                        + " push.id=" + pushInfo.id);
                                // Light pushes never reach onPush or onClickedPush: they go to the
                                // light-push handler as message 9 with a (PushInfo, channel) pair,
                                // unless waking is forbidden or no device token exists, and event
                                // 2 is reported in all three cases.
                                if (pushInfo.isLightPush()) {
                                    LightPushManager lightPushManager = PushManager.getInstance().getChannelSwitcher();
                                    PushConfig.getInstance().getClass();
                                    if (PushConfig.isNoWake(2)) {
                                        PushSender.getLogger().warn("notifySendLightPush return, forbid wake app and light.push");
                                    } else if (MeituPush.getTokenInfo() == null) {
                                        PushSender.getLogger().warn("notifySendLightPush return, deviceToken is null");
                                    } else {
                                        Pair<PushInfo, PushChannel> pair = new Pair<>(pushInfo, pushChannel);
                                        Message message = Message.obtain();
                                        message.what = 9;
                                        message.obj = pair;
                                        lightPushManager.handler.sendMessage(message);
                                    }
                                    statsReporter.reportEvent(2, pushChannel.name(), pushInfo.id);
                                    return;
                                }
                                // Clicks go to onClickedPush with no statistics event; arrivals go
                                // to onPush and then report event 1.
                                if (clicked) {
                                    onClickedPush(context2, pushInfo, pushChannel);
                                    return;
                                }
                                onPush(context2, pushInfo, pushChannel);
                                statsReporter.reportEvent(1, pushChannel.name(), pushInfo.id);
                                return;
                            }
                            // token received
                            case 10001: {
                                String token = bundle.getString("key_token");
                                PushSender.getLogger().info("getToken from " + pushChannel + " combine=" + combine
                                        + " curPushChannel=" + curPushChannel + " token=" + token);
                                // An empty or missing token is dropped before any upload or
                                // callback.
                                if (TextUtils.isEmpty(token)) {
                                    break;
                                }
                                TokenInfo newTokenInfo = new TokenInfo(pushChannel, token);
                                // The token is handed to notifyUpload before the callback
                                // decision, so it is passed on even when the subclass is not told
                                // about it.
                                PushManager.getInstance().notifyUpload(newTokenInfo, true);
                                // isCombine() is read again here. With 1, only an MT_PUSH token
                                // reaches onReceiveToken unless
                                // isAllowBrandTokenOnReceiveTokenAtCombinMode is set; with 0,
                                // every token does; any other value gives no callback.
                                int currentCombine = MeituPush.isCombine();
                                if (currentCombine == 1) {
                                    if (pushChannel.getPushChannelId() != PushChannel.MT_PUSH.getPushChannelId()
                                            && !MeituPush.isAllowBrandTokenOnReceiveTokenAtCombinMode) {
                                        break;
                                    }
                                    onReceiveToken(context2, token, pushChannel);
                                    return;
                                }
                                if (currentCombine == 0) {
                                    onReceiveToken(context2, token, pushChannel);
                                    return;
                                }
                                break;
                            }
                            // token upload result
                            case 10002: {
                                String token = bundle.getString("key_token");
                                boolean result = bundle.getBoolean("key_result", false);
                                String msg = bundle.getString("key_msg");
                                // No empty-token check here, unlike 10001, so the result is
                                // forwarded even when key_token is missing.
                                onTokenUpload(new TokenInfo(pushChannel, token), result,
                                        bundle.getString("key_app_lang"), bundle.getString("key_country"),
                                        msg);
                                return;
                            }
                            // combined token result
                            case 10003: {
                                String token = bundle.getString("key_token");
                                boolean result = bundle.getBoolean("key_result", false);
                                String msg = bundle.getString("key_msg");
                                TokenInfo tokenInfo2 = new TokenInfo(pushChannel, token);
                                String manuToken = bundle.getString("key_token_manu");
                                // The second TokenInfo is built from key_channel_manu and
                                // key_token_manu; a missing key_channel_manu reads as channel id
                                // 0.
                                PushChannel manuChannel = PushChannel.getPushChannel(bundle.getInt("key_channel_manu"));
                                onTokenCombine(tokenInfo2, new TokenInfo(manuChannel, manuToken), result,
                                        bundle.getString("key_app_lang"), bundle.getString("key_country"),
                                        msg);
                                return;
                            }
                            default:
                                break;
                        }
                    } else {
                        // unbind result
                        String token = bundle.getString("key_token");
                        boolean result = bundle.getBoolean("key_result", false);
                        String id = bundle.getString("key_gid");
                        long uid = bundle.getLong("key_uid", 0);
                        String msg = bundle.getString("key_msg");
                        TokenInfo tokenInfo2 = new TokenInfo(pushChannel, token);
                        // Both callbacks can fire for one broadcast: a GID is reported when
                        // non-empty and a UID when non-zero, so a result with neither reaches no
                        // callback.
                        if (!TextUtils.isEmpty(id)) {
                            onUnbindGID(tokenInfo2, id, result, msg);
                        }
                        if (uid != 0) {
                            onUnbindUID(tokenInfo2, uid, result, msg);
                            return;
                        }
                    }
                } else {
                    // bind result
                    String token = bundle.getString("key_token");
                    boolean result = bundle.getBoolean("key_result", false);
                    String id = bundle.getString("key_gid");
                    long uid = bundle.getLong("key_uid", 0);
                    String msg = bundle.getString("key_msg");
                    TokenInfo tokenInfo2 = new TokenInfo(pushChannel, token);
                    // Same rule as for unbinding: non-empty key_gid and non-zero key_uid each give
                    // their own callback.
                    if (!TextUtils.isEmpty(id)) {
                        onBindGID(tokenInfo2, id, result, msg);
                    }
                    if (uid != 0) {
                        onBindUID(tokenInfo2, uid, result, msg);
                    }
                }
            }
        }
    }

    @Override 
    public void onReceive(final Context receiverRestrictedContext, final Intent intent) {
        // The action is read here only to pick the thread; it is -1 when missing, which never
        // equals 10000.
        final int action = intent.getIntExtra("key_action", -1);
        // Payload broadcasts are handled synchronously even when uiThread is false.
        if (uiThread || 10000 == action) {
            doReceive(receiverRestrictedContext, intent);
        } else {
            // Posted work runs after onReceive has returned, on the PushManager handler's thread.
            PushManager.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MeituPushReceiver meituPushReceiver = MeituPushReceiver.this;
                    Context context = receiverRestrictedContext;
                    meituPushReceiver.doReceive(context, intent);
                }
            });
        }
    }

    /**
     * The three strings are key_app_lang, key_country and key_msg, in that order.
     */
    public void onTokenUpload(TokenInfo tokenInfo, boolean result, String str, String str2, String str3) {
    }

    /**
     * tokenInfo2 holds the manufacturer channel and token; the strings are language, country and
     * message, as for onTokenUpload.
     */
    public void onTokenCombine(TokenInfo tokenInfo, TokenInfo tokenInfo2, boolean result, String str, String str2, String str3) {
    }

    /**
     * Called just before the raw-data callback whenever a payload does not parse.
     */
    public void onEmptyPush() {
    }

    /**
     * pushObject is the raw key_brand_original_data (Serializable, Parcelable, Bundle or String,
     * possibly null) for a clicked payload that did not parse.
     */
    public void onClickedPush(Context context, Object pushObject, PushChannel pushChannel) {
    }

    public void onPush(Context context, Object pushObject, PushChannel pushChannel) {
    }

    /**
     * Only called for clicked payloads that parsed, were not duplicates and are not light pushes.
     */
    public abstract void onClickedPush(Context context, PushInfo pushInfo, PushChannel pushChannel);

    public abstract void onPush(Context context, PushInfo pushInfo, PushChannel pushChannel);

    /**
     * Whether this runs depends on the isCombine() value when the token arrives and on the token's
     * channel.
     */
    public abstract void onReceiveToken(Context context, String pushToken, PushChannel pushChannel);

    /**
     * str is the GID from key_gid, never empty when called, and str2 the message.
     */
    public void onBindGID(TokenInfo tokenInfo, String str, boolean result, String str2) {
    }

    /**
     * j is the UID from key_uid and is never 0 when this is called.
     */
    public void onBindUID(TokenInfo tokenInfo, long j, boolean result, String str) {
    }

    public void onUnbindGID(TokenInfo tokenInfo, String str, boolean result, String str2) {
    }

    public void onUnbindUID(TokenInfo tokenInfo, long j, boolean result, String str) {
    }
}

/*
 * Each send method packs a bundle with an integer key_action code, the token and channel id, and
 * optional fields. It addresses the intent to an action made of a fixed prefix and the
 * PUSH_KIT_APP_ID meta-data, limits it to the app's own package and hands it to sendToReceiver.
 * sendToReceiver resolves a receiver class from meta-data or by querying the package, instantiates
 * it by reflection and caches it. It then calls onReceive on the main thread, or falls back to a
 * plain broadcast when no receiver can be made. Meta-data reads share one cached ApplicationInfo,
 * and per-channel on/off flags live in the MTPushInnerConfig preferences.
 */
package app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import logging.LogLevel;
import logging.Logger;

/**
 * Builds bradeza action intents and delivers them to the app's push receiver. Also holds the
 * lazily created logger and HTTP client.
 */
public final class PushSender
{
    /**
     * Volatile so the double-checked creation in getClient publishes a fully built client to other
     * threads.
     */
    public static volatile okhttp3.OkHttpClient client;

    /**
     * Any error while querying connectivity, including a missing service, is logged and reported
     * as no connection.
     */
    public static boolean isNetworkConnected(Context paramContext)
    {
        ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService("connectivity");
        try
        {
            NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
            if ((localNetworkInfo != null) && (localNetworkInfo.isConnected())) {
                return true;
            }
            return false;
        }
        catch (Throwable localThrowable)
        {
            getLogger().error("checkNetConnection crash", localThrowable);
        }
        return false;
    }

    /**
     * Set on the first successful instantiation in sendToReceiver and reused afterwards. While it
     * is null, each send tries to resolve it again.
     */
    public static BroadcastReceiver pushReceiver;

    public static void initLogging(Context paramContext)
    {
        // Only raises the level to ALL when the stored show-log flag is true; it never lowers an
        // existing level.
        if (PreferenceStore.getBoolean(paramContext, "MTPushInnerConfig", "key_show_log", false))
        {
            Logger localLogger = getLogger();
            if (localLogger != null) {
                localLogger.level = LogLevel.ALL;
            }
        }
    }

    /**
     * A shared cache for meta-data lookups. The flag 128 is PackageManager.GET_META_DATA, which is
     * needed for metaData to be filled.
     */
    public static ApplicationInfo appInfo;


    /**
     * Returns JSON holding only the parts that are set, with uid written as a string: 42 and ""
     * give {"uid":"42"}. With neither part set, or on a JSON error, it returns null.
     */
    public static String buildAliasJson(long paramLong, String paramString)
    {
        try
        {
            JSONObject localJSONObject = new JSONObject();

            if (paramLong != 0L) {
                localJSONObject.put("uid", Long.toString(paramLong));
            }

            if (!TextUtils.isEmpty(paramString)) {
                localJSONObject.put("gnum", paramString);
            }

            if (localJSONObject.length() > 0) {
                return localJSONObject.toString();
            }

        }
        catch (JSONException e)
        {
            getLogger().error("aliasJson", e);
        }
        return null;
    }

    /**
     * Reads an integer app id from meta-data. A missing key gives 0 from Bundle.getInt, and a
     * missing metaData bundle or a failed package lookup is logged and also gives 0.
     */
    public static int getMeizuAppId(Context paramContext)
    {
        try
        {
            if (appInfo == null)
            {
                // appInfo是静态变量
                appInfo = paramContext.getPackageManager().getApplicationInfo(paramContext.getPackageName(), 128);
            }
            int i = appInfo.metaData.getInt("MEIZU_APP_ID");
            return i;
        }
        catch (Throwable localThrowable)
        {
            getLogger().exception(localThrowable);
        }
        return 0;
    }

    public static String getMetaData(Context paramContext, String paramString)
    {
        try
        {
            // Fills the shared cache on first use; later calls reuse it whatever context they
            // pass.
            if (appInfo == null) {
                appInfo = paramContext.getPackageManager().getApplicationInfo(paramContext.getPackageName(), 128);
            }
            // An absent key yields null here, while any exception, such as a missing metaData
            // bundle, yields the empty string below.
            String str = appInfo.metaData.getString(paramString);
            return str;
        }
        catch (Throwable localThrowable)
        {
            getLogger().exception(localThrowable);
        }
        return "";
    }

    public static String getAppId(Context paramContext)
    {
        String appId = getMetaData(paramContext, "PUSH_KIT_APP_ID");
        // Turns null into the empty string and trims whitespace.
        return appId == null ? "" : appId.trim();
    }

    public static boolean isChannelTurnedOn(Context paramContext, int paramInt)
    {
        // Flags are keyed by "turn" plus the channel id, so channel 5 reads key turn5. An unset
        // key means off.
        return PreferenceStore.getBoolean(paramContext, "MTPushInnerConfig", "turn" + paramInt, false);
    }

    public static volatile Logger logger;

    public static Logger getLogger()
    {
        // Returns without locking once the logger exists. The check is repeated inside the lock so
        // only one logger is created.
        if (logger != null) {
            return logger;
        }
        synchronized (PushSender.class)
        {
            if (logger == null)
            {
                Logger localLogger = new Logger();
                localLogger.tag = "MLog";
                logger = localLogger;
            }
            return logger;
        }
    }
    //发送绑定别名推送结果
    public static void sendAliasBindReport(Context paramContext, boolean paramBoolean, String paramString1, int paramInt1, long paramLong,
                                           String paramString2, String paramString3)
    {
        // Action 10100 reports an alias bind result. The shared app context is captured first, so
        // it is set even when the call returns early.
        if (appContext() == null) {
            PushEnv.appContext = paramContext.getApplicationContext();
        }

        // Nothing is sent without a token, or without at least one of uid and gid; for example,
        // uid 0 with an empty gid returns here.
        if ((TextUtils.isEmpty(paramString1)) || (paramContext == null) || ((paramLong == 0L) && (TextUtils.isEmpty(paramString2)))) {
            return;
        }
        Bundle localBundle = new Bundle();
        // sendToReceiver queries receivers with this same action string, so the queried receivers
        // and the broadcast fallback both match this intent.
        String str = "com.renvozo.bradeza.action." + getMetaData(paramContext, "PUSH_KIT_APP_ID");
        Intent localIntent = new Intent(str);
        // Restricting the intent to the app's own package keeps a fallback broadcast inside the
        // app.
        localIntent.setPackage(paramContext.getPackageName());
        localBundle.putInt("key_action", 10100);
        localBundle.putString("key_token", paramString1);
        localBundle.putInt("key_channel", paramInt1);

        localBundle.putBoolean("key_result", paramBoolean);
        // Optional fields are added only when present, so the receiver must treat key_msg, key_uid
        // and key_gid as possibly absent.
        if (!TextUtils.isEmpty(paramString3)) {
            localBundle.putString("key_msg", paramString3);
        }
        if (paramLong != 0L) {
            localBundle.putLong("key_uid", paramLong);
        }
        if (!TextUtils.isEmpty(paramString2)) {
            localBundle.putString("key_gid", paramString2);
        }
        localIntent.putExtras(localBundle);
        sendToReceiver(paramContext, localIntent);
    }

    private static Context appContext()
    {
        return PushEnv.appContext;
    }

    /**
     * Action 10001 announces that a channel's token was removed. An empty token sends nothing.
     */
    public static void sendTokenRemoved(Context paramContext, int paramInt, String paramString)
    {
        if (PushEnv.appContext == null) {
            PushEnv.appContext = paramContext.getApplicationContext();
        }
        if (TextUtils.isEmpty(paramString)) {
            return;
        }
        Bundle localBundle = new Bundle();

        String str = "com.renvozo.bradeza.action." + getMetaData(paramContext, "PUSH_KIT_APP_ID");
        Intent localIntent = new Intent(str);

        localIntent.setPackage(paramContext.getPackageName());

        localBundle.putInt("key_action", 10001);
        localBundle.putInt("key_channel", paramInt);
        localBundle.putString("key_token", paramString);

        localIntent.putExtras(localBundle);
        sendToReceiver(paramContext, localIntent);
    }

    /**
     * Delivery order is the cached receiver, then a class named in PUSH_KIT_RECEIVER_CLASS
     * meta-data, then the first receiver in this package registered for the push action, then a
     * plain broadcast.
     */
    public static void sendToReceiver(Context context, Intent intent)
    {
        if (PushEnv.appContext == null) {
            PushEnv.appContext = context.getApplicationContext();
        }
        getLogger().debug("send2PushReceiver " + intent);
        BroadcastReceiver localReceiver = pushReceiver;
        if (localReceiver == null)
        {
            String str1 = getMetaData(context, "PUSH_KIT_RECEIVER_CLASS");
            getLogger().debug("getPushReceiver receiverClassName" + str1);
            //未找到接收者时不再实例化，改用广播发送
            boolean resolved = true;
            if (TextUtils.isEmpty(str1)) {
                String packageName = context.getPackageName();
                String str2 = "com.renvozo.bradeza.action." + getMetaData(context, "PUSH_KIT_APP_ID");
                Intent localIntent = new Intent(str2);
                localIntent.setPackage(packageName);
                // When several receivers handle the action, only the first match is used.
                List<ResolveInfo> localList = context.getPackageManager().queryBroadcastReceivers(localIntent, 131072);
                if ((localList == null) || (localList.size() == 0))
                {
                    getLogger().warn("getPushReceiver list" + localList);
                    // With no receiver found, instantiation is skipped and the intent goes out as
                    // a broadcast below.
                    resolved = false;
                }
                else
                {
                    str1 = localList.get(0).activityInfo.name;
                }
            }
            if (resolved)
            {
                try
                {
                    // Needs a public no-argument constructor. A failure is logged and leaves
                    // pushReceiver null, so the next send tries again.
                    pushReceiver = (BroadcastReceiver)Class.forName(str1).newInstance();
                    getLogger().debug("getPushReceiver pushReceiver" + pushReceiver);
                }
                catch (Throwable localThrowable)
                {
                    getLogger().error("getPushReceiver " + localThrowable, localThrowable);
                }
                // Reads the field again because the instantiation above may have failed and left
                // it null.
                localReceiver = pushReceiver;
            }
        }
        if (localReceiver != null)
        {
            // On the main thread onReceive runs at once; other threads post a ReceiverDispatch, so
            // the receiver is always called on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                getLogger().debug("send2PushReceiver" + intent);
                localReceiver.onReceive(context, intent);
            } else {
                // The posted runnable keeps the caller's context and the receiver chosen now, not
                // whatever pushReceiver holds later.
                new Handler(Looper.getMainLooper()).post(new ReceiverDispatch(intent, localReceiver, context));
            }
        }
        else
        {
            getLogger().debug("send2PushReceiver sendBroadcast" + intent);
            // Used when no receiver could be created; the intent's package restriction keeps the
            // broadcast within this app.
            context.sendBroadcast(intent);
        }
    }

    /**
     * Action 10000 reports a payload arrival or click. key_arrivalStatistic is always true, and no
     * argument is checked before sending.
     */
    public static void sendPayloadClick(Context paramContext, String paramString1, int paramInt, boolean paramBoolean, Object paramObject)
    {
        if (PushEnv.appContext == null) {
            PushEnv.appContext = paramContext.getApplicationContext();
        }
        Bundle localBundle = new Bundle();
        String str = "com.renvozo.bradeza.action." + getMetaData(paramContext, "PUSH_KIT_APP_ID");
        Intent localIntent = new Intent(str);
        localIntent.setPackage(paramContext.getPackageName());
        localBundle.putInt("key_action", 10000);
        localBundle.putInt("key_channel", paramInt);
        localBundle.putBoolean("key_clicked", paramBoolean);
        localBundle.putBoolean("key_arrivalStatistic", true);
        localBundle.putString("key_payload", paramString1);
        // The original brand data is attached according to its runtime type; an object of none of
        // the listed types is dropped.
        if (paramObject != null)
        {
            if ((paramObject instanceof Serializable)) {
                localBundle.putSerializable("key_brand_original_data", (Serializable)paramObject);
            } else if ((paramObject instanceof Parcelable)) {
                localBundle.putParcelable("key_brand_original_data", (Parcelable)paramObject);
            } else if ((paramObject instanceof Intent)) {
                localBundle.putBundle("key_brand_original_data", ((Intent)paramObject).getExtras());
            } else if ((paramObject instanceof Bundle)) {
                localBundle.putBundle("key_brand_original_data", (Bundle)paramObject);
            } else if ((paramObject instanceof String)) {
                localBundle.putString("key_brand_original_data", (String)paramObject);
            }
        }
        localIntent.putExtras(localBundle);
        sendToReceiver(paramContext, localIntent);
    }
    /**
     * Action 10101 reports an alias unbind result, with the same guards and optional fields as the
     * bind report.
     */
    public static void sendAliasUnbindReport(Context paramContext, boolean paramBoolean, String paramString1, int paramInt1, long paramLong,
                                             String paramString2, String paramString3)
    {
        if (PushEnv.appContext == null) {
            PushEnv.appContext = paramContext.getApplicationContext();
        }
        if (TextUtils.isEmpty(paramString1)) {
            return;
        }
        if (paramContext != null)
        {
            if ((paramLong == 0L) && (TextUtils.isEmpty(paramString2))) {
                return;
            }
            Bundle localBundle = new Bundle();
            String str = "com.renvozo.bradeza.action." + getMetaData(paramContext, "PUSH_KIT_APP_ID");
            Intent localIntent = new Intent(str);
            localIntent.setPackage(paramContext.getPackageName());
            localBundle.putInt("key_action", 10101);
            localBundle.putString("key_token", paramString1);
            localBundle.putInt("key_channel", paramInt1);
            localBundle.putBoolean("key_result", paramBoolean);
            if (!TextUtils.isEmpty(paramString3)) {
                localBundle.putString("key_msg", paramString3);
            }
            if (paramLong != 0L) {
                localBundle.putLong("key_uid", paramLong);
            }
            if (!TextUtils.isEmpty(paramString2)) {
                localBundle.putString("key_gid", paramString2);
            }
            localIntent.putExtras(localBundle);
            sendToReceiver(paramContext, localIntent);
        }
    }

    /**
     * Action 10002 reports a token registration result. It is skipped for an empty token or a null
     * context, and language, country and message are optional.
     */
    public static void sendTokenReport(Context paramContext, boolean paramBoolean, String paramString1, int paramInt, String paramString2, String paramString3, String paramString4)
    {
        if ((!TextUtils.isEmpty(paramString1)) && (paramContext != null))
        {

            Bundle localBundle = new Bundle();
            String str = "com.renvozo.bradeza.action." + getMetaData(paramContext, "PUSH_KIT_APP_ID");
            Intent localIntent = new Intent(str);

            localIntent.setPackage(paramContext.getPackageName());

            localBundle.putInt("key_action", 10002);
            localBundle.putString("key_token", paramString1);
            localBundle.putInt("key_channel", paramInt);

            if (!TextUtils.isEmpty(paramString2)) {
                localBundle.putString("key_app_lang", paramString2);
            }
            if (!TextUtils.isEmpty(paramString3)) {
                localBundle.putString("key_country", paramString3);
            }

            localBundle.putBoolean("key_result", paramBoolean);
            if (!TextUtils.isEmpty(paramString4)) {
                localBundle.putString("key_msg", paramString4);
            }

            localIntent.putExtras(localBundle);
            sendToReceiver(paramContext, localIntent);
        }
    }
    /**
     * One shared OkHttpClient for the process, created on the first request with double-checked
     * locking over the volatile field.
     */
    public static okhttp3.OkHttpClient getClient()
    {
        if (client != null) {
            return client;
        }
        synchronized (PushSender.class)
        {
            if (client == null) {
                client = new okhttp3.OkHttpClient();
            }
            return client;
        }
    }

    /**
     * Action 10003 carries both the main token and the vendor token with their channels. It sends
     * nothing unless both tokens are non-empty.
     */
    public static void sendTokenResult(Context paramContext, boolean paramBoolean, String paramString1, int paramInt1, String paramString2, int paramInt2, String paramString3, String paramString4, String paramString5)
    {
        if ((paramContext != null) && (!TextUtils.isEmpty(paramString1)))
        {
            if (TextUtils.isEmpty(paramString2)) {
                return;
            }
            Bundle localBundle = new Bundle();
            String str = "com.renvozo.bradeza.action." + getMetaData(paramContext, "PUSH_KIT_APP_ID");
            Intent localIntent = new Intent(str);
            localIntent.setPackage(paramContext.getPackageName());
            localBundle.putInt("key_action", 10003);
            localBundle.putString("key_token", paramString1);
            localBundle.putInt("key_channel", paramInt1);
            localBundle.putString("key_token_manu", paramString2);
            localBundle.putInt("key_channel_manu", paramInt2);
            if (!TextUtils.isEmpty(paramString3)) {
                localBundle.putString("key_app_lang", paramString3);
            }
            if (!TextUtils.isEmpty(paramString4)) {
                localBundle.putString("key_country", paramString4);
            }
            localBundle.putBoolean("key_result", paramBoolean);
            if (!TextUtils.isEmpty(paramString5)) {
                localBundle.putString("key_msg", paramString5);
            }
            localIntent.putExtras(localBundle);
            sendToReceiver(paramContext, localIntent);
        }
    }

    /**
     * Enabling stores true under turn plus the id. Disabling removes the key instead of storing
     * false, which isChannelTurnedOn reads as off all the same.
     */
    public static void setChannelTurnedOn(Context paramContext, int paramInt, boolean paramBoolean)
    {
        String str = "turn" + paramInt;
        if (paramBoolean)
        {
            PreferenceStore.putBoolean(paramContext, "MTPushInnerConfig", str, paramBoolean);
            return;
        }
        PreferenceStore.remove(paramContext, "MTPushInnerConfig", str);
    }
}

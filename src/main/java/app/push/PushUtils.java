package app.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.util.Pair;

import androidx.core.app.NotificationManagerCompat;

import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;
import com.renvozo.bradeza.sdk.info.TokenInfo;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import report.ErrorLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class PushUtils
{

    public static Field reflectedField;
    public static Field reflectedSecondField;

    /**
     * Deletes the stored file of each given token. A null context or an empty list does nothing,
     * and the list itself must not be null.
     */
    public static void deleteTokenFiles(Context paramContext, LinkedList<String> paramLinkedList)
    {
        if ((paramContext != null) && (paramLinkedList.size() != 0))
        {
            String str1 = PushEnv.getTokenDir(paramContext);
            if (str1 != null)
            {
                try
                {
                    for (String token : paramLinkedList)
                    {
                        //文件名是反转后的token
                        String str2 = (new StringBuilder(token)).reverse().toString();
                        // Path is <token dir>/<package name>/<reversed token>, so token "abc" maps
                        // to the file "cba".
                        File localFile = new File(str1 + File.separator + paramContext.getPackageName() + File.separator + str2);
                        if (localFile.exists())
                        {
                            boolean bool = localFile.delete();
                            PushSender.getLogger().debug("deleteTokenAtSDCard result=" + bool + " token=" + token);
                        }
                    }
                }
                catch (Throwable localThrowable)
                {
                    // Any failure ends the whole loop, so tokens after the failing one stay on
                    // disk.
                    PushSender.getLogger().warn("deleteTokenAtSDCard error" + localThrowable.getClass().getName() + " " + localThrowable.getMessage());
                    return;
                }
            }
        }
    }

    /**
     * Returns 0 only when system notifications are enabled and key_show_new_notification reads 1;
     * any other case returns 1.
     */
    public static int getNotificationSwitch(Context paramContext)
    {
        if (!NotificationManagerCompat.from(paramContext).areNotificationsEnabled()) {
            return 1;
        }
        PushConfig.getInstance();
        if (PreferenceStore.getInt(PushEnv.appContext, 1, "MTPushInnerConfig", "key_show_new_notification") == 1) {
            return 0;
        }
        int i = 1;
        return i;
    }

    /**
     * Returns (package name, class name) of the first matching activity, or null when nothing
     * matches.
     */
    public static Pair<String, String> resolveActivityTarget(Context paramContext, Intent paramIntent)
    {
        // 131072 is PackageManager.MATCH_ALL.
        List<ResolveInfo> localList = paramContext.getPackageManager().queryIntentActivities(paramIntent, 131072);
        if ((localList == null) || (localList.size() == 0)) {
            return null;
        }
        ActivityInfo localActivityInfo = localList.get(0).activityInfo;
        return new Pair<>(localActivityInfo.packageName, localActivityInfo.name);
    }

    /**
     * A form body of the given parameters (the request interceptors add the common ones and the
     * signature).
     */
    public static RequestBody buildRequestBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Posts to the push server on the calling (work) thread. Returns the answer, or null when the
     * request failed or the answer's code is not 1.
     */
    static JSONObject post(String path, Map<String, String> params) {
        try {
            Request request = PushHeaders.newRequestBuilder()
                    .url(PushConfig.getServerHost() + path)
                    .post(buildRequestBody(params))
                    .build();
            try (Response response = PushManager.getInstance().getHttpClient().newCall(request).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                JSONObject json = new JSONObject(body);
                if (json.optInt("code") == 1) {
                    return json;
                }
                PushSender.getLogger().warn(path + " failed: " + body);
            }
        } catch (Throwable e) {
            PushSender.getLogger().warn(path + " failed: " + e);
        }
        return null;
    }

    /**
     * Binds the device's tokens (the main one and, in combine mode, the vendor one) on the push
     * server. On success they are stored, the re-upload flag is cleared and the error labels sent
     * with them are dropped. Returns whether the server took them.
     */
    public static boolean uploadTokens(TokenInfo main, TokenInfo manu) {
        if (main == null || main.pushChannel == null) {
            return false;
        }
        HashMap<String, String> params = new HashMap<>(8);
        params.put("channel", String.valueOf(main.pushChannel.getPushChannelId()));
        params.put("device_token", main.deviceToken);
        if (manu != null && manu.pushChannel != null) {
            params.put("manu_channel", String.valueOf(manu.pushChannel.getPushChannelId()));
            params.put("manu_device_token", manu.deviceToken);
        }
        List<Object> sentLabels;
        synchronized (ErrorLog.lock) {
            params.put("labels", ErrorLog.joinedLabels());
            sentLabels = new ArrayList<Object>(ErrorLog.labels);
        }
        // Whether the device shows this app's notifications (1: silent), once known.
        int silent = PreferenceStore.getInt(PushEnv.appContext, -1, "MTPushInnerConfig", "key_silent");
        if (silent >= 0) {
            params.put("silent", String.valueOf(silent));
        }
        if (post("token/upload.json", params) == null) {
            return false;
        }
        PushConfig.saveTokenInfo(main);
        if (manu != null) {
            PushConfig.saveTokenInfo(manu);
        }
        PushConfig.getInstance().setReuploadFlag(false);
        synchronized (ErrorLog.lock) {
            for (Object label : sentLabels) {
                ErrorLog.labels.remove(label);
            }
        }
        PushManager.getInstance().postTokenInfo(main);
        return true;
    }

    public static boolean uploadToken(TokenInfo main) {
        return uploadTokens(main, null);
    }

    /**
     * Asks the push server which channels to use for the channels this build has: combine (the
     * main channel plus a vendor one) or single. Returns whether an answer was applied.
     */
    public static boolean requestStrategy() {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("channels", PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_channel_array"));
        JSONObject answer = post("strategy.json", params);
        JSONObject data = answer == null ? null : answer.optJSONObject("data");
        if (data == null) {
            return false;
        }
        int channel = data.optInt("channel", PushChannel.MT_PUSH.getPushChannelId());
        if (data.optInt("combine", 0) == 1) {
            PushConfig.getInstance().setCombineChannel(channel);
        } else {
            PushConfig.getInstance().setSingleChannel(channel);
        }
        return true;
    }

    /** Reports a click on a push (shown through the given channel). */
    public static void reportPushClicked(PushInfo pushInfo, PushChannel pushChannel) {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("id", pushInfo.id);
        params.put("channel", String.valueOf(pushChannel.getPushChannelId()));
        post("message/click.json", params);
    }

    /** Reports that a push arrived on this device. */
    public static void reportMessageReceived(PushInfo pushInfo) {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("id", pushInfo.id);
        TokenInfo tokenInfo = PushConfig.getInstance().getSingleTokenInfo();
        if (tokenInfo != null) {
            params.put("device_token", tokenInfo.deviceToken);
        }
        post("message/arrive.json", params);
    }

    /** Uploads the stored tokens again when the re-upload flag is set and they are complete. */
    public static void uploadTokenCache() {
        if (!PreferenceStore.getBoolean(PushEnv.appContext, "MTPushInnerConfig", "key_reupload_flag", false)
                || !PushConfig.isTokenReady()) {
            return;
        }
        if (PushConfig.getCombineType() == 1) {
            uploadTokens(PushConfig.getTokenInfo(PushChannel.MT_PUSH), PushConfig.getCombineTokenInfo());
        } else {
            uploadToken(PushConfig.getSingleTokenInfo());
        }
    }

    public static void clearPending() {
        PushConfig.getInstance().clearPendingTokenInfo();
    }

    /** Reports the package whose wake-up started this process. */
    public static void reportWakeSource(String sourcePkg) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("source", sourcePkg);
        post("wake/report.json", params);
    }
}

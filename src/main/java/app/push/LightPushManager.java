/*
 * Shows "light" pushes as notifications and keeps a small queue of pending light pushes that are
 * handed to other packages' activities. showLightPush parses a payload, drops duplicates, checks
 * that the payload's package can open its scheme, and posts a notification whose tap broadcasts to
 * PushInnerReceiver with the resolved component and the payload. The queue path holds (PushInfo,
 * PushChannel) pairs in lightPushCache and mirrors them as JSON under key_light_push.
 * cacheLightPush and loadLightPushCache both end by calling sendLightPushCache, which launches
 * each entry and then empties both copies. lightPushCache must be set before loadLightPushCache or
 * sendLightPushCache runs, since both call size() on it.
 */
package app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.renvozo.bradeza.sdk.MeituPush;
import com.renvozo.bradeza.sdk.info.PushChannel;
import com.renvozo.bradeza.sdk.info.PushInfo;


import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LightPushManager {
    public Handler handler;
    public ControllerHolder holder;
    /**
     * Raw list of Pair<PushInfo, PushChannel>, oldest first; it is not created here, and
     * cacheLightPush evicts from the front once it holds five entries.
     */
    public LinkedList lightPushCache;

    /**
     * Every early exit only logs: an invalid channel, an empty payload or a payload that fails to
     * parse all fall through to the warning at the end, while duplicates and unresolvable schemes
     * return from inside.
     */
    public static void showLightPush(int channelId, String str) {
        if (PushChannel.isValid(channelId) && !TextUtils.isEmpty(str)) {
            PushInfo info = PayloadParser.parsePushInfo(str);
            if (info != null) {
                // A false result from filterDuplicate is treated as an already seen id, so nothing
                // further is built for it.
                if (!PushManager.getInstance().filterDuplicate(info.id)) {
                    PushSender.getLogger().debug("showLightPush return. duplicate:" + info.id);
                    return;
                }
                Uri parse = Uri.parse(info.scheme);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setPackage(info.pkg);
                intent.setData(parse);
                // The resolved Pair holds the package and activity class names as strings, later
                // passed to PushInnerReceiver; null means no activity in info.pkg handles this
                // VIEW Uri.
                Pair target = PushUtils.resolveActivityTarget(MeituPush.getContext(), intent);
                if (target == null) {
                    PushSender.getLogger().warn("ligth push return. can't find " + info.scheme + " from " + info.pkg);
                    return;
                }
                NotificationManager notificationManager = (NotificationManager) MeituPush.getContext().getSystemService("notification");
                Context context = MeituPush.getContext();
                String packageName = MeituPush.getContext().getPackageName();
                // Stays null when the icon lookup fails or the icon is not a BitmapDrawable (the
                // cast throws and is swallowed); setLargeIcon then gets null.
                Bitmap bitmap = null;
                try {
                    bitmap = ((BitmapDrawable) context.getPackageManager().getApplicationIcon(packageName)).getBitmap();
                } catch (Throwable unused) {
                }
                // On tap, PushInnerReceiver's "action.receive.light.push" branch starts
                // pkg/activity with this intent's data Uri and reports the click, using the
                // serialized pushInfo or, if that cannot be read, the raw payload.
                Intent intent2 = new Intent(MeituPush.getContext(), PushInnerReceiver.class);
                intent2.setPackage(MeituPush.getContext().getPackageName());
                intent2.setAction("action.receive.light.push");
                intent2.setData(parse);
                intent2.putExtra("pkg", (String) target.first);
                intent2.putExtra("activity", (String) target.second);
                intent2.putExtra("channelId", channelId);
                intent2.putExtra("pushInfo", info);
                intent2.putExtra("payload", str);
                // 67108864 is FLAG_IMMUTABLE. The request code comes from the current time, so each
                // push gets its own PendingIntent with its own extras.
                PendingIntent broadcast = PendingIntent.getBroadcast(MeituPush.getContext(), (int) System.currentTimeMillis(), intent2, 67108864);
                Notification.Builder setAutoCancel = new Notification.Builder(MeituPush.getContext()).setLargeIcon(bitmap).setContentTitle(info.title).setContentText(info.desc).setContentIntent(broadcast).setAutoCancel(true);
                // The "LightPusher" channel is created only on the first call that finds it
                // missing, with importance 3 (IMPORTANCE_DEFAULT); later calls reuse it.
                if (notificationManager.getNotificationChannel("LightPusher") == null) {
                    NotificationChannel notificationChannel = new NotificationChannel("LightPusher", "Other", 3);
                    notificationManager.createNotificationChannel(notificationChannel);
                    PushSender.getLogger().debug("createNotificationChannel:LightPusher");
                }
                setAutoCancel.setChannelId("LightPusher");
                // The small icon is cached in the static MeituPush.smallIcon; getIdentifier
                // returns 0 when no such drawable exists, so the lookup repeats on every call
                // until one is found.
                if (MeituPush.smallIcon == 0) {
                    Context context2 = MeituPush.getContext();
                    MeituPush.smallIcon = context2.getResources().getIdentifier("stat_sys_third_app_notify", "drawable", context2.getPackageName());
                }
                // With no icon found, only a warning is logged; the notification is still built
                // and posted below.
                if (MeituPush.smallIcon != 0) {
                    setAutoCancel.setSmallIcon(MeituPush.smallIcon);
                } else {
                    PushSender.getLogger().warn("smallIcon=0, show notification failed.");
                }
                Notification build = setAutoCancel.build();
                // The display build id is matched case-insensitively, so any id containing the
                // substring takes the reflection path.
                String systemProperty = SystemPropertyKt.getSystemProperty("ro.build.display.id");
                // On Flyme, mark the notification as coming from an internal app via reflection
                if (systemProperty != null && systemProperty.toLowerCase().contains("flyme")) {
                    try {
                        // Both Field objects are cached in static PushUtils fields, so the
                        // reflective lookups run at most once per process; any failure is logged
                        // and the notification is still posted.
                        if (PushUtils.reflectedField == null) {
                            PushUtils.reflectedField = Notification.class.getDeclaredField("mFlymeNotification");
                        }
                        if (PushUtils.reflectedSecondField == null) {
                            Class cls = Class.forName("android.app.NotificationExt");
                            PushUtils.reflectedSecondField = cls.getDeclaredField("internalApp");
                            PushUtils.reflectedSecondField.setAccessible(true);
                            cls.getDeclaredField("notificationBitmapIcon").setAccessible(true);
                        }
                        Object obj = PushUtils.reflectedField.get(build);
                        PushUtils.reflectedSecondField.set(obj, Integer.valueOf(1));
                    } catch (Exception e) {
                        PushSender.getLogger().error("flymeNotification", e);
                    }
                }
                // The id is the current time truncated to int, so successive light pushes normally
                // get different ids and stay side by side instead of replacing each other.
                notificationManager.notify((int) System.currentTimeMillis(), build);
                PushSender.getLogger().debug("showLightPush.notify=" + info.id);
                return;
            }
        }
        PushSender.getLogger().warn("showLightPush return. channelId=" + channelId + " payload=" + str);
    }

    /**
     * Rebuilds the queue from the stored JSON array of {payload, channelId} objects; entries whose
     * payload does not parse are skipped, and a missing channelId reads as 0.
     */
    public final void loadLightPushCache() {
        // The returned instance is unused; the value is read through the static PreferenceStore
        // call.
        PushConfig.getInstance();
        String cached = PreferenceStore.getString(PushEnv.appContext, "MTPushInnerConfig", "key_light_push");
        LinkedList linkedList = null;
        if (!TextUtils.isEmpty(cached)) {
            LinkedList linkedList2 = new LinkedList();
            try {
                JSONArray jSONArray = new JSONArray(cached);
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    String optString = jSONObject.optString("payload");
                    int optInt = jSONObject.optInt("channelId");
                    PushInfo info = PayloadParser.parsePushInfo(optString);
                    if (info != null) {
                        linkedList2.add(new Pair(info, PushChannel.getPushChannel(optInt)));
                    }
                }
            } catch (Exception e2) {
                PushSender.getLogger().error("get light push cache", e2);
            }
            // The list is kept even after an exception, so a failure on element two of three
            // leaves only the first pair in the cache.
            linkedList = linkedList2;
        }
        // When nothing is stored, the existing in-memory cache is left as it is rather than
        // emptied.
        if (linkedList != null) {
            this.lightPushCache = linkedList;
        }
        PushSender.getLogger().debug("MSG_BRING_BACK_2_LIFE getLightPushCacheList.size=" + this.lightPushCache.size());
        sendLightPushCache();
    }

    /**
     * Returns false and leaves the cache untouched when PushManager.initialized is set or the
     * cache is empty; otherwise returns true after clearing both the in-memory and stored cache,
     * however many launches succeeded.
     */
    public final boolean sendLightPushCache() {
        // Delivery waits while PushManager.initialized is set, per the log, while the app is in
        // the foreground.
        if (PushManager.initialized) {
            PushSender.getLogger().warn("sendLightPush return. isAppForeground=true");
            return false;
        } else if (this.lightPushCache.size() == 0) {
            PushSender.getLogger().warn("sendLightPush return. cache is empty");
            return false;
        } else {
            // Iterating over a snapshot keeps the loop unaffected by the clear() calls on the
            // cache, both in the catch branch and after the loop.
            LinkedList linkedList = new LinkedList(this.lightPushCache);
            Iterator it = linkedList.iterator();
            while (it.hasNext()) {
                Pair pair = (Pair) it.next();
                PushInfo pushInfo = (PushInfo) pair.first;
                PushChannel pushChannel = (PushChannel) pair.second;
                Context context = MeituPush.getContext();
                String str = pushInfo.pkg;
                // First check: the target package must expose an activity for
                // "action.send.light.push" in the DEFAULT category; that resolved package and
                // class become the explicit launch component.
                Intent intent = new Intent("action.send.light.push");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setPackage(str);
                Pair target = PushUtils.resolveActivityTarget(context, intent);
                if (target == null) {
                    PushSender.getLogger().debug("can't find light push activity for " + pushInfo.pkg);
                } else {
                    Context context2 = MeituPush.getContext();
                    String str2 = pushInfo.pkg;
                    Uri parse = Uri.parse(pushInfo.scheme);
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setPackage(str2);
                    intent2.setData(parse);
                    // Second check: the same package must also handle the push scheme as a VIEW
                    // intent; an entry failing either check is skipped but still dropped when the
                    // cache is cleared.
                    if (PushUtils.resolveActivityTarget(context2, intent2) == null) {
                        PushSender.getLogger().debug("can't find scheme[" + pushInfo.scheme + "] for " + pushInfo.pkg);
                    } else {
                        Intent intent3 = new Intent("action.send.light.push");
                        intent3.addCategory("android.intent.category.DEFAULT");
                        intent3.setPackage(pushInfo.pkg);
                        intent3.setClassName((String) target.first, (String) target.second);
                        // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed to start an activity from a
                        // non-Activity context.
                        intent3.addFlags(268435456);
                        intent3.putExtra("channelId", pushChannel.getPushChannelId());
                        intent3.putExtra("payload", pushInfo.payload);
                        try {
                            MeituPush.getContext().startActivity(intent3);
                            PushSender.getLogger().debug("sendLightPush=" + pushInfo.id);
                        } catch (Throwable th) {
                            // One failed launch ends the whole batch: the channel switcher's list
                            // and the stored key are cleared, key_NO_wake2 is set to 1 (read back
                            // by PushConfig.isNoWake(2)), and the remaining entries are not sent.
                            PushSender.getLogger().error("sendLightPush exception, break all lightPush task", th);
                            List list = PushManager.getInstance().getChannelSwitcher().lightPushCache;
                            if (list != null) {
                                list.clear();
                            }
                            PushConfig.getInstance();
                            PreferenceStore.remove(PushEnv.appContext, "MTPushInnerConfig", "key_light_push");
                            PushSender.getLogger().debug("lightPusher clear all.");
                            PushConfig.getInstance();
                            PreferenceStore.putInt(PushEnv.appContext, 1, "MTPushInnerConfig", "key_NO_wake" + Integer.toString(2));
                            break;
                        }
                    }
                }
            }
            // The logged size counts every snapshot entry, whether it was launched, skipped or
            // never reached.
            PushSender.getLogger().debug("clear light push size=" + linkedList.size());
            PushConfig.getInstance();
            PreferenceStore.remove(PushEnv.appContext, "MTPushInnerConfig", "key_light_push");
            this.lightPushCache.clear();
            return true;
        }
    }

    /**
     * A null pair adds nothing but still runs the send-or-persist step below.
     */
    public final void cacheLightPush(Pair<PushInfo, PushChannel> pair) {
        if (pair != null) {
            // Keep at most 5 pending light pushes
            if (this.lightPushCache.size() == 5) {
                this.lightPushCache.remove(0);
            }
            this.lightPushCache.add(pair);
        }
        // Persisting happens only when sending was refused; a successful send has already removed
        // key_light_push, and an empty list removes it as well.
        if (!sendLightPushCache()) {
            PushConfig.getInstance();
            List<Pair> list = this.lightPushCache;
            if (list == null || list.size() == 0) {
                PreferenceStore.remove(PushEnv.appContext, "MTPushInnerConfig", "key_light_push");
                return;
            }
            try {
                // Written in the same {payload, channelId} shape that loadLightPushCache reads; on
                // a JSONException the previously stored value is left in place.
                JSONArray jSONArray = new JSONArray();
                for (Pair pair2 : list) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("payload", ((PushInfo) pair2.first).payload);
                    jSONObject.put("channelId", ((PushChannel) pair2.second).getPushChannelId());
                    jSONArray.put(jSONObject);
                }
                String jSONArray2 = jSONArray.toString();
                PreferenceStore.putString(PushEnv.appContext, "MTPushInnerConfig", "key_light_push", jSONArray2);
            } catch (JSONException e) {
                PushSender.getLogger().error("set light push cache", e);
            }
        }
    }
}

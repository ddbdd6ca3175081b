/*
 * Drives each push channel's SDK through reflection alone. A channel id maps to a class whose name
 * ends in that id; the class is loaded once and cached, and its static init, turnOnPush,
 * turnOffPush and clearNotification methods are called with the app context. initChannels calls
 * every listed channel's init with one shared bundle, and turnOnChannels turns channels on but
 * skips those waiting in the lazy list. A lazy channel is turned on only when releaseLazyInit
 * removes it and it matches the configured strategy. Each lazy addition also adds one error label,
 * which a strategy release removes again. Reflection failures are logged rather than thrown.
 */
package app.push;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.renvozo.bradeza.sdk.MeituPush;
import com.renvozo.bradeza.sdk.info.PushChannel;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import logging.Logger;
import report.ErrorLog;

public final class PushChannelProxy
{
    //Class对象缓存，避免重复加载
    public final SparseArray<Class> channelClasses = new SparseArray<>();
    //等待releaseLazyInit后才开启的渠道
    public final LinkedList<PushChannel> lazyChannels = new LinkedList<>();

    /**
     * The Class object itself is passed as the receiver, which is ignored only when turnOffPush is
     * static.
     */
    public static void reflectTurnOff(Class paramClass)
    {
        try
        {
            Method localMethod = paramClass.getMethod("turnOffPush", new Class[] { Context.class });
            Object[] arrayOfObject = new Object[1];
            arrayOfObject[0] = MeituPush.getContext();
            localMethod.invoke(paramClass, arrayOfObject);
            return;
        }
        catch (Exception localException)
        {
            Logger localLogger = PushSender.getLogger();
            localLogger.logError(localLogger.tag, "PushChannelProxy reflectTurnOffPush failed! " + paramClass.getClass().getSimpleName(), localException);
        }
    }

    /**
     * A null class returns quietly, so callers can pass a loadChannelClass result straight in. The
     * null receiver requires turnOnPush to be static.
     */
    public static void reflectTurnOn(Class paramClass)
    {
        if (paramClass == null) {
            return;
        }
        try
        {
            Method localMethod = paramClass.getMethod("turnOnPush", new Class[] { Context.class });
            Object[] arrayOfObject = new Object[1];
            arrayOfObject[0] = MeituPush.getContext();
            localMethod.invoke(null, arrayOfObject);
            return;
        }
        catch (Exception localException)
        {
            Logger localLogger = PushSender.getLogger();
            localLogger.logError(localLogger.tag, "PushChannelProxy reflectTurnOnPush failed! " + paramClass.getClass().getSimpleName(), localException);
        }
    }

    /**
     * Picks a channel from the lower-cased device manufacturer. Only two manufacturer matches map
     * to a channel; every other device keeps NONE and returns before any reflection.
     */
    public final void clearNotifications()
    {
        PushChannel localPushChannel = PushChannel.NONE;
        int i = localPushChannel.getPushChannelId();
        String str = Build.MANUFACTURER.toLowerCase();
        //小米，魅族
        if (str.contains("xiaomi")) {
            i = PushChannel.XIAO_MI.getPushChannelId();
        } else if (str.contains("meizu")) {
            i = PushChannel.MEI_ZU.getPushChannelId();
        }
        if (i == localPushChannel.getPushChannelId()) {
            return;
        }
        try
        {
            // If the channel class did not load, the call in this chain fails, and the failure
            // lands in the catch below and is logged.
            loadChannelClass(i).getMethod("clearNotification", new Class[] { Context.class }).invoke(null, new Object[]{MeituPush.getContext()});
            return;
        }
        catch (Exception localException) {
            PushSender.getLogger().error("reflectClearNotification failed!", localException);
        }
    }

    public final Class loadChannelClass(int id)
    {
        int i = PushChannel.NONE.getPushChannelId();
        //NONE 渠道和APNS不用加载
        if ((id <= i) || (id > PushChannel.HONOR.getPushChannelId()) || (id == PushChannel.APNS.getPushChannelId())) {
            return null;
        }
        SparseArray<Class> localSparseArray = this.channelClasses;
        Class cls = localSparseArray.get(id);

        if (cls == null) {
            // The name is a fixed prefix plus the decimal id, e.g. id 7 gives a name ending in
            // PushChannel7.
            String str = "com.renvozo.library.bradeza.PushChannel" + id;
            try {
                cls = Class.forName(str);
            } catch (Exception e) {
                PushSender.getLogger().warn("loadPushChannelClass failed!" + e.getMessage());
                cls = null;
            }
            if (cls != null) {
                // Only successful loads are cached.
                localSparseArray.put(id, cls);
            }
            return cls;
        }
        return cls;
    }

    /**
     * Null entries are skipped. A channel whose class does not load is only logged at debug level,
     * and the loop goes on with the rest.
     */
    public final void initChannels(PushChannel[] paramArrayOfPushChannel)
    {
        PushConfig.getInstance();
        boolean bool = PushConfig.isDebug();
        // One bundle carrying the debug flag is built once and handed to every channel's init.
        Bundle localBundle = new Bundle();
        localBundle.putBoolean("debug", bool);
        for (PushChannel localPushChannel : paramArrayOfPushChannel)
        {
            if (localPushChannel == null) {
                continue;
            }
            int j = localPushChannel.getPushChannelId();
            Class localClass = loadChannelClass(j);//加载渠道SDK
            if (localClass != null)
            {
                PushSender.getLogger().debug("start to init " + j);

                try
                {
                    Method localMethod = localClass.getMethod("init", new Class[] { Bundle.class });
                    // Each channel's init must be a public static method taking a Bundle.
                    localMethod.invoke(null, new Object[] { localBundle });
                }
                catch (Exception localException)
                {
                    PushSender.getLogger().error("reflectInit failed! " + (localClass == null ? "null" : localClass.getClass().getSimpleName()), localException);
                }
            }
            else
            {
                PushSender.getLogger().debug("init failed " + j);
            }
        }
    }

    /**
     * A null or empty list is ignored. Otherwise one Lazy_Add label is added per element,
     * duplicates included, and errors from labelling are swallowed.
     */
    public final void addLazyChannels(List<PushChannel> paramList)
    {
        if ((paramList != null) && (paramList.size() > 0))
        {
            synchronized (PushChannelProxy.class)
            {
                this.lazyChannels.addAll(paramList);
                try
                {
                    for (PushChannel localPushChannel : paramList)
                    {
                        ErrorLog.addLabel("Lazy_Add");
                    }
                }
                catch (Exception localException) {}
            }
        }
    }

    //释放延迟初始化的渠道并开启推送
    public final void releaseLazyInit(PushChannel label)
    {
        boolean bool2;
        synchronized (PushChannelProxy.class)
        {

            // Removes only the first occurrence, under the same lock as addLazyChannels.
            bool2 = this.lazyChannels.remove(label);
        }
        PushSender.getLogger().debug("PushChannelProxy releaseLazyInit " + label.name() + ":" + bool2);
        // A channel that is not pending does nothing, so a second release of a channel added once
        // is a no-op.
        if (!bool2) {
            return;
        }
        PushConfig.getInstance();
        // A channel counts as a strategy channel only when its id equals the combine channel, the
        // stored single channel (read with NONE's id as default) or MT_PUSH. Any other channel has
        // already left the lazy list here, but it is not turned on.
        int cid = label.getPushChannelId();

        //非策略渠道
        if (cid != PushConfig.getCombineChannel() && (
                cid != PreferenceStore.getInt(
                        PushEnv.appContext,
                        PushChannel.NONE.getPushChannelId(),
                        "MTPushInnerConfig",
                        "key_single_channel"
                ) && cid != PushChannel.MT_PUSH.getPushChannelId())
        ) {
            PushSender.getLogger().debug("PushChannelProxy isStrategyChannel false. " + label.name());
            return;
        }
        try {
            // Removes exactly one Lazy_Add label to balance the one added for this channel.
            // Breaking right after the removal stops the for-each from going on over the changed
            // list.
            synchronized (ErrorLog.lock) {
                for (String labelStr : ErrorLog.labels)
                    if (TextUtils.equals(labelStr, "Lazy_Add")) {
                        ErrorLog.labels.remove(labelStr);
                        break;
                    }
            }
        } catch (Exception paramList) {}
        reflectTurnOn(loadChannelClass(label.getPushChannelId()));
    }

    /**
     * Null entries and channels whose class does not load are skipped.
     */
    public final void turnOnChannels(PushChannel[] paramArrayOfPushChannel)
    {
        for (PushChannel localPushChannel : paramArrayOfPushChannel)
        {
            if (localPushChannel != null)
            {
                Class localClass = loadChannelClass(localPushChannel.getPushChannelId());
                if (localClass != null)
                {
                    // Pending lazy channels are left off until releaseLazyInit turns them on.
                    if (this.lazyChannels.contains(localPushChannel)) {
                        PushSender.getLogger().debug("PushChannelProxy skit turnOn wait for app call `releaseLazyInit4TurnOn` : " + localPushChannel.name());
                    } else {
                        reflectTurnOn(localClass);
                    }
                }
            }
        }
    }

}

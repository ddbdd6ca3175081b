package app.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.util.Pair;

import C.m;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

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
        if (!new m(paramContext).a.areNotificationsEnabled()) {
            return 1;
        }
        PushConfig2.getInstance();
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
}

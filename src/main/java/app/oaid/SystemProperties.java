/*
 * Reads Android system properties by reflection on the hidden android.os.SystemProperties class,
 * and checks whether a package is installed. After the first successful lookup, the reflected
 * class and its get method are cached in static fields and reused on later calls.
 */
package app.oaid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import app.packageinfo.PackageInfoFlagsHelper;

import java.lang.reflect.Method;
import java.util.HashSet;

public final class SystemProperties {

    public static Method getMethod;
    public static Class<?> systemPropertiesClass;

    static {
        new HashSet<>(4);
        String m;

        m = Build.BRAND;
        m = Build.MANUFACTURER;
        m = Build.DISPLAY;
    }

    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String key) {
        String value = "";
        try {
            Class<?> clazz = systemPropertiesClass;
            Method getMethod = SystemProperties.getMethod;
            // If the lookup fails, getMethod stays null, the invoke below throws, and the outer
            // catch leaves the result as "".
            if (clazz == null || getMethod == null) {
                try {
                    clazz = Class.forName("android.os.SystemProperties");
                    getMethod = clazz.getMethod("get", String.class, String.class);
                    systemPropertiesClass = clazz;
                    SystemProperties.getMethod = getMethod;
                } catch (Exception e) {
                    Logger.logMessage("System property invoke error: " + e);
                }
            }
            // get(key, "") supplies "" for unset keys. A null result is mapped to "" below, so
            // callers never receive null.
            value = (String) getMethod.invoke(clazz, key, "");
        } catch (Exception e) {
            Logger.logMessage("System property invoke error: " + e);
        }
        return value != null ? value : "";
    }

    public static boolean isPackageInstalled(Context context, String packageName) {

         // API 33 and up pass the flags from PackageInfoFlagsHelper, while older versions pass 0.
         // In both branches, a missing package throws and is reported as false.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
        try {//在Android 13+上使用
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageInfoFlagsHelper.getDefaultFlags());
            return packageInfo != null;
        } catch (Throwable e) {
            return false;
        }
    } else {
        try {
            //在Android 13-上使用
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo != null;
        } catch (Throwable e) {
            return false;
        }
    }

    }
}

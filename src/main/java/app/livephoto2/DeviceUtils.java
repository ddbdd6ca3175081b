/*
 * Reads Android system properties by running the getprop command, and keeps each non-empty result
 * in a static cache for later calls. It also tells whether the device manufacturer belongs to one
 * of two fixed groups of brand names.
 */
package app.livephoto2;

import android.os.Build;
import android.text.TextUtils;

import com.renvozo.library.livephoto.log.LiveLogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * @title:设备信息工具
 */
public final class DeviceUtils {

    // 系统属性缓存
    public static HashMap propertyCache;
    public static final String[] problematicModels = {"JER-AN20","FRL-AN00a","MED-AL00","STK-AL00","ART-AL00x","AQM-AL00","JKM-AL00", "POT-AL00a", "DUB-AL00","FLA-AL20","ATU-AL10","FIG-AL00","TRT-AL00","FRL-AN00a","ART-AL00x","BKK-AL10"};

    /**
     * 获取系统属性值
     * @param property 属性名
     * @return 属性值
     */
    public static String getSystemProperty(String property) {
        // The cache is created lazily on the first lookup and is shared by every caller.
        if (propertyCache == null) {
            propertyCache = new HashMap(0);
        }
        // A cache hit returns without starting a process. Only non-empty values are stored, so a
        // property that is missing makes each call run getprop again.
        if (propertyCache.containsKey(property)) {
            return (String) propertyCache.get(property);
        } else {
            String value = "";
            Process process = null;
            BufferedReader reader = null;
            try {
                process = Runtime.getRuntime()
                        .exec("getprop ".concat(property));
                reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));
                // Only the first output line is kept, and it is lowercased, so an output of "Foo"
                // is cached as "foo".
                String line = reader.readLine();
                if (line != null) {
                    value = line.toLowerCase();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (process != null) {
                    process.destroy();
                }
            }
            // An empty output or a failed command logs a warning and returns null rather than "".
            if (TextUtils.isEmpty(value)) {
                LiveLogUtils.w("DeviceInfoUtil", "cannot find ".concat(property));
                return null;
            }
            propertyCache.put(property, value);
            return value;
        }
    }

    public static boolean isInfinixDevice(){
        // Matches any of four manufacturer names, ignoring case.
        return Build.MANUFACTURER.equalsIgnoreCase("INFINIX") || Build.MANUFACTURER.equalsIgnoreCase("TECNO") || Build.MANUFACTURER.equalsIgnoreCase("ITEL") || Build.MANUFACTURER.equalsIgnoreCase("TRANSSION");
    }

    public static boolean isOppoDevice(){
        // Matches "oppo", "realme" or "OnePlus", ignoring case.
        return Build.MANUFACTURER.equalsIgnoreCase("oppo") || Build.MANUFACTURER.equalsIgnoreCase("realme") || Build.MANUFACTURER.equalsIgnoreCase("OnePlus");
    }

}

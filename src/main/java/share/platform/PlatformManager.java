/*
 * Keeps two process-wide caches for social platform support. getPlatform makes one instance per
 * platform class, by reflection through a constructor that takes an Activity, and points it at the
 * newest Activity on later calls. getPlatformConfig parses the ShareSDK.xml asset once into a list
 * of PlatformConfig objects, then returns the one whose class is in the same package as the
 * requested platform class. If no config matches, it throws.
 */
package share.platform;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvozo.libmtsns.framwork.i.PlatformBase;
import com.renvozo.libmtsns.framwork.i.PlatformConfig;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.util.SnsXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class PlatformManager {

    /**
     * 存了一些实例化的平臺對象
     */
    public static HashMap<String, PlatformBase> platforms;

    /**
     * 实例化一个平臺对象
     *
     * @param activity Activity 平臺所用的Activity
     * @param pClass   Class<?> 平臺类
     * @return 如果平臺已经实例化并且不为null，则 重置activity并返回，如果平臺还未被实例化，则实例化并加入到平臺映射表中
     */
    public static synchronized PlatformBase getPlatform(Activity activity, Class pClass) {
        if (platforms == null) {
            platforms = new HashMap<>(4);
        }

        PlatformBase platform = platforms.get(pClass.getSimpleName());
        if (platform == null) {
            if (activity != null) {
                Constructor constructor;
                try {
                    // The class must declare a constructor that takes a single Activity.
                    // setAccessible lets a non-public constructor be used.
                    constructor = pClass.getDeclaredConstructor(Activity.class);
                    constructor.setAccessible(true);
                    platform = (PlatformBase) constructor.newInstance(activity);
                } catch (Exception e) {
                    // A missing constructor, a constructor that throws, or a failed cast is only
                    // logged. platform stays null, nothing is cached, and null is returned.
                    Log.e("error","e:"+e.toString());
                }
                if (platform != null) {
                    platforms.put(pClass.getSimpleName(), platform);
                }
                return platform;
            } else {
                // With no cached instance and no Activity, nothing can be built.
                return null;
            }
        } else {
            if (activity != null) {
                // The cached instance is given the new Activity. A null Activity returns the
                // cached instance unchanged.
                platform.attachActivity(activity);
            }
        }

        return platform;
    }

    /**
     * A raw list of PlatformConfig objects parsed from ShareSDK.xml, filled by getPlatformConfig.
     */
    public static ArrayList configList;

    /**
     * 获取指定平臺的配置信息
     *
     * @param context  用于读取assets中的ShareSDK.xml文件
     * @param pClass   指定平臺類
     * @return 與平臺類同包的PlatformConfig子類的實例
     */
    public static PlatformConfig getPlatformConfig(Context context, Class<?> pClass) {
        // The file is parsed again whenever the list is null or empty, so an asset that yields no
        // configs is re-read on every call.
        if (configList == null || configList.size() == 0) {
            ArrayList list = new ArrayList();
            // A null context stores an empty list, and the lookup below then throws.
            if (context != null) {
                int eventType;
                PlatformConfig config = null;
                // PlatformConfig的类名去掉最后三级，得到根包名
                String lPackName = PlatformConfig.class.getName();
                // Cuts three segments: com.renvozo.libmtsns.framwork.i.PlatformConfig becomes
                // com.renvozo.libmtsns; with fewer than three dots the result is null and an
                // exception follows.
                int index = lPackName.lastIndexOf('.');
                lPackName = index != -1 ? lPackName.substring(0, index) : null;
                index = lPackName != null ? lPackName.lastIndexOf('.') : -1;
                lPackName = index != -1 ? lPackName.substring(0, index) : null;
                index = lPackName != null ? lPackName.lastIndexOf('.') : -1;
                lPackName = index != -1 ? lPackName.substring(0, index) : null;
                if (TextUtils.isEmpty(lPackName)) {
                    throw new SnsXmlParser.ParseXmlException("The Package Path is not set valid should xxx.xx.framework.i");
                }
                SNSLog.d("lPackName:" + lPackName);
                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    XmlPullParser xmlPullParser = factory.newPullParser();
                    InputStream in = null;
                    try {
                        if (TextUtils.isEmpty(null)) {
                            in = context.getAssets().open("ShareSDK.xml");
                        } else {
                            throw new NullPointerException();
                        }
                        xmlPullParser.setInput(in, "UTF-8");
                        eventType = xmlPullParser.getEventType();
                        // Walks every parser event, but only START_TAG events are handed to
                        // SnsXmlParser, along with the root package computed above.
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            SNSLog.d("eventType:" + eventType);
                            switch (eventType) {
                                case XmlPullParser.START_TAG:
                                    config = SnsXmlParser.parsePlatformConfig(xmlPullParser, lPackName);
                                    // Tags that the parser returns as null are skipped.
                                    if (config != null) {
                                        list.add(config);
                                    }
                                    break;
                            }
                            eventType = xmlPullParser.next();
                        }
                    } catch (IOException e) {
                        // An IOException stops parsing, and the configs collected before it are
                        // kept.
                        e.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
            }
            // Assigned even when parsing failed partway, so a partial list is used from then on.
            configList = list;
        }

        int i = 0;
        String configPackName = null;
        String clsPackName = null;
        // For a class named a.b.c.Foo, clsPackName becomes a.b.c. A class in the default package
        // leaves it null, and then nothing matches.
        String lPackName = pClass.getName();
        int index = lPackName.lastIndexOf('.');
        if (index != -1) {
            clsPackName = lPackName.substring(0, index);
        }

        // The first config whose class is in exactly the same package wins. A config in a
        // subpackage or a parent package does not match.
        for (i = 0; i < configList.size(); i++) {
            PlatformConfig p = (PlatformConfig) configList.get(i);
            lPackName = p.getClass().getName();
            index = lPackName.lastIndexOf('.');
            if (index != -1) {
                configPackName = lPackName.substring(0, index);
            } else {
                configPackName = null;
            }

            if (configPackName != null && clsPackName != null && configPackName.equals(clsPackName)) {
                return p;
            }
        }

        // configPackName here is from the last config checked, or null if the list is empty.
        throw new RuntimeException("The platform has not init the platformConfig: " +
                "configPack-" + configPackName + " platFormPack-" + clsPackName
                + " equal:" + (configPackName != null && configPackName.equals(clsPackName))
                + " mConfigList--len:" + (configList != null ? configList.size() : null));
    }
}

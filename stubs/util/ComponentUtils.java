package util;

/** Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok, not served): the full class name of a component of another app. */
public final class ComponentUtils {
    private ComponentUtils() {
    }

    public static String getComponentClassName(String packageName, String classPath) {
        return packageName + "." + classPath;
    }
}

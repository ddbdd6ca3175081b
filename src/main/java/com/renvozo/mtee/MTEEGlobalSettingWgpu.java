/*
 * Exposes a second set of native calls mirroring MTEEGlobalSetting's font, sound service,
 * directory, device, log level and version calls. Every wrapper first calls
 * MTEEGlobalSetting.tryLoadLibrary, so these natives share that class's one-time loading and
 * context setup instead of loading anything themselves.
 */
package com.renvozo.mtee;

public class MTEEGlobalSettingWgpu {

    public static String getCurrentVersion() {
        // Any method here therefore triggers the full load sequence in MTEEGlobalSetting,
        // including native_initialize, before its own native call runs.
        MTEEGlobalSetting.tryLoadLibrary();
        return native_getCurrentVersion();
    }

    public static String getFontFamily(String fontName) {
        MTEEGlobalSetting.tryLoadLibrary();
        return native_getFontFamily(fontName);
    }

    public static boolean isStoppedSoundService() {
        MTEEGlobalSetting.tryLoadLibrary();
        return native_isStoppedSoundService();
    }

    public static void pauseSoundService(boolean pause) {
        MTEEGlobalSetting.tryLoadLibrary();
        native_pauseSoundService(pause);
    }

    public static void registerBoldFontFamily(String fontName, String boldPath) {
        MTEEGlobalSetting.tryLoadLibrary();
        native_registerBoldFontFamily(fontName, boldPath);
    }

    public static void registerFont(String fontName, String filePath) {
        MTEEGlobalSetting.tryLoadLibrary();
        native_registerFont(fontName, filePath);
    }

    public static void setDeviceGradeType(int gradeType) {
        MTEEGlobalSetting.tryLoadLibrary();
        nativeSetDeviceGradeType(gradeType);
    }

    public static void setDevicePlatform(int platform) {
        MTEEGlobalSetting.tryLoadLibrary();
        nativeSetDevicePlatform(platform);
    }

    public static void setDirectory(String directory, int type) {
        MTEEGlobalSetting.tryLoadLibrary();
        // directory and type go to native code unchanged, with no checks on the Java side.
        native_setDirectory(directory, type);
    }

    public static void setInternalLogLevel(int logLevel) {
        MTEEGlobalSetting.tryLoadLibrary();
        native_setInternalLogLevel(logLevel);
    }

    public static boolean startSoundService() {
        MTEEGlobalSetting.tryLoadLibrary();
        return native_startSoundService();
    }

    public static void stopSoundService() {
        MTEEGlobalSetting.tryLoadLibrary();
        native_stopSoundService();
    }

    public static void unregisterFont(String fontName) {
        MTEEGlobalSetting.tryLoadLibrary();
        native_unregisterFont(fontName);
    }

    private static native void nativeSetDeviceGradeType(int gradeType);

    private static native void nativeSetDevicePlatform(int platform);

    private static native String native_getCurrentVersion();

    private static native String native_getFontFamily(String fontName);

    private static native boolean native_isStoppedSoundService();

    private static native void native_pauseSoundService(boolean pause);

    private static native void native_registerBoldFontFamily(String fontName, String boldPath);

    private static native void native_registerFont(String fontName, String filePath);

    private static native void native_setDirectory(String directory, int type);

    private static native void native_setInternalLogLevel(int logLevel);

    private static native boolean native_startSoundService();

    private static native void native_stopSoundService();

    private static native void native_unregisterFont(String fontName);

    /**
     * Has no load call of its own; MTEEGlobalSetting.loadLibrary calls it mid-load, and since
     * sIsLoadedLibrary is set only at the end and the lock is reentrant, calling tryLoadLibrary
     * here would re-enter that same load.
     */
    public static native void native_initialize();
}

// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.config;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKManagerInner;
import com.renvozo.mtimagekit.debug.MTIKDebugPanelController;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;

/**
 * 通用配置
 */
@Keep
public class MTIKCommonConfig extends NativeBaseClass {

    /**
     *
     * 注册配置
     * plistPath 为SDK提供的配置，对应模块maskPath 为SDK模型Masks所在文件夹，传入文件夹为Masks压缩包解压后文件夹位置
     *
     */

    //face全脸
    public static String plistPathFaceFull = "";
    //朦胧感
    public static String plistPathWakeSkin = "";
    //清晰感-自动
    public static String plistPathSmoothSkin = "";
    //清晰感-手动
    public static String plistPathSmoothSkinManual = "";
    //亮泽感-自动
    public static String plistPathShinyCleanAuto = "";
    //亮泽感-手动
    public static String plistPathShinyCleanManual = "";
    //皱纹相关
    public static String maskPathWrinkleClean = "";
    //autoBeauty深肤
    public static String plistPathDeepSmoothSkin = "";
    //autoBeauty深肤手动
    public static String plistPathDeepSmoothSkinManual = "";
    //眼周
    public static String plistPathEyeARFaceRemodel = "";
    //ma瘦脸
    public static String plistPathARFaceRemodel = "";

    /**
     * Reads the global dump flag kept by MTIKManagerInner. Both enableDump and the boolean
     * overload of setAppDir write that flag, so this reflects whichever of them ran last.
     */
    public static boolean isDumpEnabled() {
        return MTIKManagerInner.globalIsEnableDump();
    }

    public static void enableDump(boolean en)
    {
        MTIKManagerInner.globalSetEnableDump(en);
    }

    /**
     * The controller's flag is set before the global one, and the refresh runs last, so it sees
     * both values already updated. While the controller reports disabled,
     * MTIKDebugManagerRegistry.snapshot returns an empty list without reading native pointers.
     */
    public static void enableDebugPanel(boolean en) {
        MTIKDebugPanelController.setDebugPanelEnabled(en);
        MTIKManagerInner.globalSetEnableDebugPanel(en);
        MTIKDebugPanelController.refreshVisibility();
    }

    public static boolean isDebugPanelEnabled() {
        return MTIKDebugPanelController.isDebugPanelEnabled();
    }

    public static void setDoFilterEffectCostLogEnable(boolean en)
    {
        nSetDoFilterEffectCostLogEnable(en);
    }

    /**
     * Only the String overload passes a directory on, to nSetAppDir. The boolean overload below
     * shares the name but never touches a directory.
     */
    public static void setAppDir(String path)
    {
        nSetAppDir(path);
    }

    // Overload that only toggles dump.
    public static void setAppDir(boolean en)
    {
        enableDump(en);
    }

    /**
     * The path goes to nSetRteBundleDir, so it is stored as a bundle directory, whatever the
     * method name suggests.
     */
    public static void setRteBundlePath(String path)
    {
        nSetRteBundleDir(path);
    }

    public static void setScanModeCacheDir(String path)
    {
        nSetScanModeCacheDir(path);
    }


    /**
     * Synchronized on the class, so two concurrent registrations cannot interleave their field
     * writes and JSON builds. Parameters map to fields by position, not by name: pp118Skin and
     * pp118SkinManual fill the SmoothSkin pair, ppBrightSkin and ppBrightSkinManual fill the
     * ShinyClean pair, and ppFaceWrinkleMask fills maskPathWrinkleClean. ppARFaceRemodel comes
     * before ppEyeARFaceRemodel here, although the fields are declared the other way round.
     */
    public static synchronized void register(String ppFaceFull,
                                             String ppWakeSkin,
                                             String pp118Skin,
                                             String pp118SkinManual,
                                             String ppBrightSkin,
                                             String ppBrightSkinManual,
                                             String ppFaceWrinkleMask,
                                             String ppAutoBeautyDeepSkin,
                                             String ppAutoBeautyDeepSkinManual,
                                             String ppARFaceRemodel,
                                             String ppEyeARFaceRemodel) {
        plistPathFaceFull = ppFaceFull;
        plistPathWakeSkin = ppWakeSkin;
        plistPathSmoothSkin = pp118Skin;
        plistPathSmoothSkinManual = pp118SkinManual;
        plistPathShinyCleanAuto = ppBrightSkin;
        plistPathShinyCleanManual = ppBrightSkinManual;
        maskPathWrinkleClean = ppFaceWrinkleMask;
        plistPathDeepSmoothSkin = ppAutoBeautyDeepSkin;
        plistPathDeepSmoothSkinManual = ppAutoBeautyDeepSkinManual;
        plistPathARFaceRemodel = ppARFaceRemodel;
        plistPathEyeARFaceRemodel = ppEyeARFaceRemodel;

        // The JSON is built only after every field is assigned, because generateRawJSON reads the
        // static fields rather than the parameters. Building it earlier would send the previous
        // registration's paths to nRegisterConfig2.
        String jsonStr = generateRawJSON();
        nRegisterConfig2(jsonStr);
    }

    // Builds the JSON text by hand; values are inserted without escaping.
    public static String generateRawJSON() {
        // Keys come out in this fixed order, one per line with two-space indent. A field left at
        // null is concatenated as the text null inside quotes, so with every field null each entry
        // reads "key": "null", not a JSON null.
        return "{\n  \"plistPathFaceFull\": \"" + plistPathFaceFull
                + "\",\n  \"plistPathWakeSkin\": \"" + plistPathWakeSkin
                + "\",\n  \"plistPathSmoothSkin\": \"" + plistPathSmoothSkin
                + "\",\n  \"plistPathSmoothSkinManual\": \"" + plistPathSmoothSkinManual
                + "\",\n  \"plistPathShinyCleanAuto\": \"" + plistPathShinyCleanAuto
                + "\",\n  \"plistPathShinyCleanManual\": \"" + plistPathShinyCleanManual
                + "\",\n  \"maskPathWrinkleClean\": \"" + maskPathWrinkleClean
                + "\",\n  \"plistPathDeepSmoothSkin\": \"" + plistPathDeepSmoothSkin
                + "\",\n  \"plistPathDeepSmoothSkinManual\": \"" + plistPathDeepSmoothSkinManual
                + "\",\n  \"plistPathEyeARFaceRemodel\": \"" + plistPathEyeARFaceRemodel
                + "\",\n  \"plistPathARFaceRemodel\": \"" + plistPathARFaceRemodel
                + "\"\n}";
    }


    private static void nRegisterConfig() { }

    /**
     * Receives the whole JSON object produced by generateRawJSON as a single string.
     */
    private static void nRegisterConfig2(String string) { }

    private static void nSetDoFilterEffectCostLogEnable(boolean en) { }

    private static void nSetDumpEnable(boolean en) { }

    private static void nSetAppDir(String string) { }

    private static void nSetRteBundleDir(String string) { }
    private static void nSetScanModeCacheDir(String string) { }

}

// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit;

import android.content.Context;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.param.MTIKDeviceGrade;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKProjectType;
import com.renvozo.mtimagekit.param.MTIKThemeType;
import com.renvozo.vl.vlai.VLAIEngine;

//全局功能接口
@Keep
public class MTIKGlobalInterface extends NativeBaseClass {

    /**
     * Log tag used by aiPackageCheckInit, glInit and makeUp4glInit when they write through
     * MTIKLog.
     */
    private static final String TAG = "MTIKGlobalInterface";
    /**
     * One callbacks holder is created when the class loads and is reachable by any caller through
     * this public static field.
     */
    public static MTIKGlobalCallbacks callbacks = new MTIKGlobalCallbacks();
    /**
     * Debug flag kept only on the Java side: setIsDebug writes it, isDebug reads it, it starts as
     * false, and no native call is made for it.
     */
    private static boolean isDebug;

    /**
     * The private native bridges below are reached only through the public static wrappers further
     * down, which pass their arguments through unchanged, except setThemeType and setClientInfo,
     * which turn enums into ordinals first.
     */
    private static void nSetUseGlobalTokenType(boolean use) { }

    private static void nSetIsEyePupilExperiment(boolean is) { }

    private static String nUploadPugLog() { return null; }

    private static void nSetThemeType(int type) { }

    private static void nSetClientInfo(String appId, String osType, String country, String gid, int envType) { }

    private static void nForTest_triggerErrorCallBack(int errCode, int subErrCode) { }

    private static void nAiPackageCheckInit(Context context) { }

    private static void nSwapToScreen() { }

    private static void nMadvise(String path, String advice) { }

    private static void nRunCurlyNoCrop(boolean isOpen) { }

    private static boolean nGetBackendSwitchConfiguration(String key) { return false; }

    private static void nSetBackendSwitchConfiguration(String value) { }

    private static void nIsMeituInsider(boolean isMeituInsider) { }

    private static void nSetBgProtectMaxLength(boolean enableBgProtectMaxLength, int maxLength) { }


    /**
     * Source of getGpuMaxTextureSize; the value is not cached on the Java side, so each call asks
     * the native side again.
     */
    private static int nGetGpuMaxTextureSize() { return 0; }

    private static void nEnableMTAICopySrcImage(boolean enable) { }

    private static void nSetImageSegmentFlag(boolean isOpen) { }

    private static void nRunRemoveMakeupWithCpu(boolean isPlayCpu) { }

    private static void nSetReleaseBAfterRender(boolean isRelease) { }

    private static void nSetSkinBlanceModelPath(String skinBlanceModelPath) { }

    private static void nSetExternalVenusResourcePath(String resPath) { }

    /**
     * Source of currentLogGLMemSize, returned to the caller unchanged.
     */
    private static long nCurrentLogGLMemSize() { return 0; }

    /**
     * 设置是否为内部用户
     */
    public static void isMeituInsider(boolean enable) {
        nIsMeituInsider(enable);
    }

    public static void enableMTAICopySrcImage(boolean enable) {
        nEnableMTAICopySrcImage(enable);
    }

    public static void setIsMagicHouse(boolean isMagicHouse) {
        // Unlike the native-backed setters, this and the other MTIKManagerInner forwards keep
        // their settings in that class, which also guards GL init state below.
        MTIKManagerInner.setIsMagicHouse(isMagicHouse);
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * 设置临时文件路径
     * @param path 路径
     */
    public static void setTempPath(String path) {
        MTIKManagerInner.setTempPath(path);
    }

    /**
     * 设置资源路径
     * @param path 路径
     */
    public static void setResPath(String path) {
        MTIKManagerInner.setResPath(path);
    }

    /**
     * 设置app允许的最大分辨率
     */
    public static void setAppMaxLength(int maxLength) {
        MTIKManagerInner.setGlobalAppMaxLength(maxLength);
    }

    /**
     * GL_MAX_TEXTURE_SIZE
     * @return GL_MAX_TEXTURE_SIZE
     */
    public static int getGpuMaxTextureSize() {
        // Straight pass-through with no caching or clamping, so whatever the native side reports
        // is what callers get.
        return nGetGpuMaxTextureSize();
    }

    /**
     * 添加命中的AB码
     */
    public static void addHitAbcode(int abCode) {
        MTIKManagerInner.addHitAbcode(abCode);
    }

    /**
     * 注册ARFont
     */
    public static void registerArFont(String fontRootPath, String fontName) {
        MTIKManagerInner.registerArFont(fontRootPath, fontName);
    }

    public static void setFullScreenSize(float width, float height) {
        MTIKManagerInner.setFullScreenSize(width, height);
    }

    public static void runCurlyNoCrop(boolean isOpen) {
        nRunCurlyNoCrop(isOpen);
    }

    public static boolean getBackendSwitchConfiguration(String key) {
        // Each key is looked up on the native side per call; setBackendSwitchConfiguration takes
        // the whole configuration as a single string value.
        return nGetBackendSwitchConfiguration(key);
    }

    public static void setBackendSwitchConfiguration(String value) {
        nSetBackendSwitchConfiguration(value);
    }

    /**
     * 设置dp与pt的比例
     */
    public static void setDpPtRatio(float ratio) {
        MTIKManagerInner.setDpPtRatio(ratio);
    }

    /**
     * 设置项目类型
     */
    public static void setMTIKProjectType(MTIKProjectType type) {
        MTIKManagerInner.setMTIKProjectType(type);
    }

    public static MTIKProjectType getMTIKProjectType() {
        return MTIKManagerInner.getMTIKProjectType();
    }

    /**
     * 设置设备等级
     */
    public static void setDeviceGrade(MTIKDeviceGrade grade) {
        MTIKManagerInner.setDeviceGrade(grade);
    }

    /**
     * 设置背景保护的最大长度
     */
    public static void setBgProtectMaxLength(boolean enable, int maxLength) {
        nSetBgProtectMaxLength(enable, maxLength);
    }

    /**
     * 设置是否实时模式
     */
    public static void setRealtimeOptimize(boolean isRealtime) {
        MTIKManagerInner.setRealtimeOptimize(isRealtime);
    }

    /**
     * 设置是否根据图片是否暗调进行处理
     */
    public static void setNeedProcessByImageDark(boolean need) {
        MTIKManagerInner.setNeedProcessByImageDark(need);
    }

    /**
     * 获取涂抹区域撤销重做优化开关
     */
    public static boolean getUndoredoSmearAreaOptimize(MTIKFilterType type) {
        return MTIKManagerInner.getUndoredoSmearAreaOptimize(type);

    }

    /**
     * 设置涂抹区域撤销重做优化开关
     */
    public static void setUndoredoSmearAreaOptimize(MTIKFilterType type, boolean isSmearAreaOptNeeded) {
        MTIKManagerInner.setUndoredoSmearAreaOptimize(type, isSmearAreaOptNeeded);
    }

    public static boolean getUndoredoOptimize(MTIKFilterType type) {
        return MTIKManagerInner.getUndoredoOptimize(type);
    }

    public static void setUndoredoOptimize(MTIKFilterType type, boolean isUnredoOptNeeded) {
        MTIKManagerInner.setUndoredoOptimize(type, isUnredoOptNeeded);
    }

    public static void enableMTAiEngineCache(boolean isEnable) {
        MTIKManagerInner.enableMTAiEngineCache(isEnable);
    }

    public static void clearMTAiEngineCache() {
        MTIKManagerInner.clearMTAiEngineCache();
    }

    /**
     * 设置主题类型
     */
    public static void setThemeType(MTIKThemeType type) {
        // The theme is sent as its ordinal, so the native side depends on MTIKThemeType's
        // declaration order; inserting or reordering constants changes the number sent, and a null
        // type throws NullPointerException before any native call.
        nSetThemeType(type.ordinal());
    }

    public static void setUseGlobalTokenType(boolean use) {
        nSetUseGlobalTokenType(use);
    }

    /**
     * 上传PugLog
     */
    public static String uploadPugLog() {
        return nUploadPugLog();
    }

    /**
     * 清除内存
     */
    public static void doOOM(int mode) {
        MTIKManagerInner.doOOM(mode);
    }

    public static void swapToScreen() {
        nSwapToScreen();
    }

    /**
     * 是否开启大小记录
     */
    public static void enableLogSize(boolean isEnabled) {
        MTIKManagerInner.enableLogSize(isEnabled);
    }

    /**
     * 设置客户端信息
     */
    public static void setClientInfo(MTIKClientInfo type) {
        // Client fields are sent one by one and appEnvType goes as its ordinal, so its enum order
        // matters too; a null info object or null appEnvType throws NullPointerException before
        // the native call.
        nSetClientInfo(type.app_id, type.os_type, type.country_id, type.gid, type.appEnvType.ordinal());
    }

    /**
     * 用于测试mteeError回调接口数据传递的正确性
     * @param errCode 错误码
     * @param subErrCode 子错误码
     */
    public static void forTest_triggerErrorCallBack(int errCode, int subErrCode) {
        nForTest_triggerErrorCallBack(errCode, subErrCode);
    }

    public static void aiPackageCheckInit(Context context) {
        //初始化VLAI context.
        try {
            // Any Throwable here, including a missing class or library error, is logged and
            // swallowed so that the native package check below still runs.
            VLAIEngine.setContext(context);
        } catch (Throwable e) {
            MTIKLog.e(TAG, "set VLAI context fail.");
        }

        // Runs whether or not the VLAI context was set successfully.
        nAiPackageCheckInit(context);
    }

    public static void madvise(String path, String advice) {
        nMadvise(path, advice);
    }

    public static long currentLogGLMemSize() {
        return nCurrentLogGLMemSize();
    }

    /**
     * 设置渲染后是否释放bitmap
     */
    public static void setReleaseBAfterRender(boolean isReleaseB) {
        nSetReleaseBAfterRender(isReleaseB);
    }

    /**
     * 设置肤色平衡模型路径
     */
    public static void setSkinBlanceModelPath(String path) {
        nSetSkinBlanceModelPath(path);
    }

    /**
     * 初始化GL
     */
    public static boolean glInit() {
        // Locking on MTIKManagerInner.class makes the done-check and the init one step, so
        // concurrent callers of this method or makeUp4glInit cannot both see init as not done and
        // both start it.
        synchronized (MTIKManagerInner.class) {
            if (!MTIKManagerInner.isGLInitDone()) {
                // Returns whatever MTIKManagerInner.glInit reports for this first real attempt.
                return MTIKManagerInner.glInit();
            } else {
                MTIKLog.i(TAG, "gl init done. glInit() return.");
                // An already finished init counts as success, so repeated calls are harmless and
                // return true without touching GL again.
                return true;
            }
        }
    }

    /**
     * Runs the given runnable only while GL init is not done, under the same lock as glInit; it
     * returns true if the runnable ran and false if it was skipped. The runnable holds the lock
     * while running, so it must not wait on another thread that needs it, and an exception from it
     * propagates after the lock is released.
     */
    public static boolean makeUp4glInit(Runnable runnable){
        synchronized (MTIKManagerInner.class) {
            if(!MTIKManagerInner.isGLInitDone()){
                runnable.run();
                return true;
            }else{
                MTIKLog.i(TAG, "gl init done. makeUp4glInit() return.");
            }
        }
        // Reached only when init was already done, so the runnable was not run.
        return false;
    }

    public static boolean isGLInitDone(){
        // Reads the state without taking the lock, so the answer can change right after it is
        // returned.
        return MTIKManagerInner.isGLInitDone();
    }

    @Deprecated
    public static boolean waitGLInit(int overtimeSeconds) {
        // Returns true at once without waiting, whatever overtimeSeconds is.
        return true;
    }

    /**
     * 引擎支持外部资源路径
     * @param path 外部引擎资源目录
     */
    public static void setExternalVenusResourcePath(String path) {
        nSetExternalVenusResourcePath(path);
    }

    public static void setImageSegmentFlag(boolean flag) {
        nSetImageSegmentFlag(flag);
    }

    public static void runRemoveMakeupWithCpu(boolean isPlayCpu) {
        nRunRemoveMakeupWithCpu(isPlayCpu);
    }

}

package com.renvozo.library.appcia.crash;

import com.renvozo.library.appcia.crash.base.IXCrashInitializer;
import com.renvozo.library.appcia.crash.core.LooperConfig;
import com.renvozo.library.appcia.crash.memory.PuffCore;

/**
 * The crash monitor's settings, collected by AppCIAPreBuilder/AppCIABuilder and read by
 * MTCrashInternal.preInit/init. Defaults are those of GlobalParams and xCrash. Written in Java so
 * that callers may both assign the fields as properties and call their setters.
 */
public class CrashInitConfig implements ICrashInitConfig {
    private android.app.Application application = null;
    private boolean debug = false;
    private boolean enableCrashMonitor = false;
    private boolean enableJavaCrash = true;
    private boolean enableNativeCrash = true;
    private boolean enableAnr = true;
    private boolean enableJavaRethrow = true;
    private boolean enableNativeRethrow = true;
    private boolean enableAnrRethrow = true;
    private int anrReportSpanInMS = 5000;
    private boolean enableCollectGwp = false;
    private boolean xCrashDumpWithAppProcess = false;
    private IXCrashInitializer xCrashInitializer = null;
    private boolean enableScoutAnrValidation = false;
    private boolean enableThreadJoinWhenUpload = false;
    private boolean enableCustomError = true;
    private boolean enableCustomErrorUploadOfLogcat = false;
    private boolean enableCollectSlowMethodTree = true;
    private boolean looperOtherInfoSw = false;
    private boolean enableSubProcessUpload = true;
    private boolean enableDumpCropHprof = false;
    private boolean enableCropHprof = false;
    private boolean enableDumpFullHprof = true;
    private boolean enableUploadTombInReReport = true;
    private boolean enableCrashReReportStatics = false;
    private boolean enableCrashReReport = true;
    private boolean enableUploadCrashOomInfo = false;
    private boolean enableUploadAnrOomInfo = false;
    private boolean enableUploadCustomOomInfo = false;
    private int crashErrorLinkNum = 5;
    private long crashPostErrorTime = 10 * 1000L;
    private boolean enablePuff = false;
    private PuffCore.InitConfig puffConfig = null;
    private boolean enableJavaLeak = false;
    private boolean enableSimpleDumpJudge = false;
    private boolean enableGrayDeviceFilter = false;
    private boolean autoDeleteTombstone = true;
    private boolean uploadHprofForceInWifi = false;
    private LooperConfig looperMonitorConfig = new LooperConfig();

    public android.app.Application getApplication() { return application; }
    public void setApplication(android.app.Application application) { this.application = application; }

    public boolean getDebug() { return debug; }
    public void setDebug(boolean debug) { this.debug = debug; }

    public boolean getEnableCrashMonitor() { return enableCrashMonitor; }
    public void setEnableCrashMonitor(boolean enableCrashMonitor) { this.enableCrashMonitor = enableCrashMonitor; }

    public boolean getEnableJavaCrash() { return enableJavaCrash; }
    public void setEnableJavaCrash(boolean enableJavaCrash) { this.enableJavaCrash = enableJavaCrash; }

    public boolean getEnableNativeCrash() { return enableNativeCrash; }
    public void setEnableNativeCrash(boolean enableNativeCrash) { this.enableNativeCrash = enableNativeCrash; }

    public boolean getEnableAnr() { return enableAnr; }
    public void setEnableAnr(boolean enableAnr) { this.enableAnr = enableAnr; }

    public boolean getEnableJavaRethrow() { return enableJavaRethrow; }
    public void setEnableJavaRethrow(boolean enableJavaRethrow) { this.enableJavaRethrow = enableJavaRethrow; }

    public boolean getEnableNativeRethrow() { return enableNativeRethrow; }
    public void setEnableNativeRethrow(boolean enableNativeRethrow) { this.enableNativeRethrow = enableNativeRethrow; }

    public boolean getEnableAnrRethrow() { return enableAnrRethrow; }
    public void setEnableAnrRethrow(boolean enableAnrRethrow) { this.enableAnrRethrow = enableAnrRethrow; }

    public int getAnrReportSpanInMS() { return anrReportSpanInMS; }
    public void setAnrReportSpanInMS(int anrReportSpanInMS) { this.anrReportSpanInMS = anrReportSpanInMS; }

    public boolean getEnableCollectGwp() { return enableCollectGwp; }
    public void setEnableCollectGwp(boolean enableCollectGwp) { this.enableCollectGwp = enableCollectGwp; }

    public boolean getXCrashDumpWithAppProcess() { return xCrashDumpWithAppProcess; }
    public void setXCrashDumpWithAppProcess(boolean xCrashDumpWithAppProcess) { this.xCrashDumpWithAppProcess = xCrashDumpWithAppProcess; }

    public IXCrashInitializer getXCrashInitializer() { return xCrashInitializer; }
    public void setXCrashInitializer(IXCrashInitializer xCrashInitializer) { this.xCrashInitializer = xCrashInitializer; }

    public boolean getEnableScoutAnrValidation() { return enableScoutAnrValidation; }
    public void setEnableScoutAnrValidation(boolean enableScoutAnrValidation) { this.enableScoutAnrValidation = enableScoutAnrValidation; }

    public boolean getEnableThreadJoinWhenUpload() { return enableThreadJoinWhenUpload; }
    public void setEnableThreadJoinWhenUpload(boolean enableThreadJoinWhenUpload) { this.enableThreadJoinWhenUpload = enableThreadJoinWhenUpload; }

    public boolean getEnableCustomError() { return enableCustomError; }
    public void setEnableCustomError(boolean enableCustomError) { this.enableCustomError = enableCustomError; }

    public boolean getEnableCustomErrorUploadOfLogcat() { return enableCustomErrorUploadOfLogcat; }
    public void setEnableCustomErrorUploadOfLogcat(boolean enableCustomErrorUploadOfLogcat) { this.enableCustomErrorUploadOfLogcat = enableCustomErrorUploadOfLogcat; }

    public boolean getEnableCollectSlowMethodTree() { return enableCollectSlowMethodTree; }
    public void setEnableCollectSlowMethodTree(boolean enableCollectSlowMethodTree) { this.enableCollectSlowMethodTree = enableCollectSlowMethodTree; }

    public boolean getLooperOtherInfoSw() { return looperOtherInfoSw; }
    public void setLooperOtherInfoSw(boolean looperOtherInfoSw) { this.looperOtherInfoSw = looperOtherInfoSw; }

    public boolean getEnableSubProcessUpload() { return enableSubProcessUpload; }
    public void setEnableSubProcessUpload(boolean enableSubProcessUpload) { this.enableSubProcessUpload = enableSubProcessUpload; }

    public boolean getEnableDumpCropHprof() { return enableDumpCropHprof; }
    public void setEnableDumpCropHprof(boolean enableDumpCropHprof) { this.enableDumpCropHprof = enableDumpCropHprof; }

    public boolean getEnableCropHprof() { return enableCropHprof; }
    public void setEnableCropHprof(boolean enableCropHprof) { this.enableCropHprof = enableCropHprof; }

    public boolean getEnableDumpFullHprof() { return enableDumpFullHprof; }
    public void setEnableDumpFullHprof(boolean enableDumpFullHprof) { this.enableDumpFullHprof = enableDumpFullHprof; }

    public boolean getEnableUploadTombInReReport() { return enableUploadTombInReReport; }
    public void setEnableUploadTombInReReport(boolean enableUploadTombInReReport) { this.enableUploadTombInReReport = enableUploadTombInReReport; }

    public boolean getEnableCrashReReportStatics() { return enableCrashReReportStatics; }
    public void setEnableCrashReReportStatics(boolean enableCrashReReportStatics) { this.enableCrashReReportStatics = enableCrashReReportStatics; }

    public boolean getEnableCrashReReport() { return enableCrashReReport; }
    public void setEnableCrashReReport(boolean enableCrashReReport) { this.enableCrashReReport = enableCrashReReport; }

    public boolean getEnableUploadCrashOomInfo() { return enableUploadCrashOomInfo; }
    public void setEnableUploadCrashOomInfo(boolean enableUploadCrashOomInfo) { this.enableUploadCrashOomInfo = enableUploadCrashOomInfo; }

    public boolean getEnableUploadAnrOomInfo() { return enableUploadAnrOomInfo; }
    public void setEnableUploadAnrOomInfo(boolean enableUploadAnrOomInfo) { this.enableUploadAnrOomInfo = enableUploadAnrOomInfo; }

    public boolean getEnableUploadCustomOomInfo() { return enableUploadCustomOomInfo; }
    public void setEnableUploadCustomOomInfo(boolean enableUploadCustomOomInfo) { this.enableUploadCustomOomInfo = enableUploadCustomOomInfo; }

    public int getCrashErrorLinkNum() { return crashErrorLinkNum; }
    public void setCrashErrorLinkNum(int crashErrorLinkNum) { this.crashErrorLinkNum = crashErrorLinkNum; }

    public long getCrashPostErrorTime() { return crashPostErrorTime; }
    public void setCrashPostErrorTime(long crashPostErrorTime) { this.crashPostErrorTime = crashPostErrorTime; }

    public boolean getEnablePuff() { return enablePuff; }
    public void setEnablePuff(boolean enablePuff) { this.enablePuff = enablePuff; }

    public PuffCore.InitConfig getPuffConfig() { return puffConfig; }
    public void setPuffConfig(PuffCore.InitConfig puffConfig) { this.puffConfig = puffConfig; }

    public boolean getEnableJavaLeak() { return enableJavaLeak; }
    public void setEnableJavaLeak(boolean enableJavaLeak) { this.enableJavaLeak = enableJavaLeak; }

    public boolean getEnableSimpleDumpJudge() { return enableSimpleDumpJudge; }
    public void setEnableSimpleDumpJudge(boolean enableSimpleDumpJudge) { this.enableSimpleDumpJudge = enableSimpleDumpJudge; }

    public boolean getEnableGrayDeviceFilter() { return enableGrayDeviceFilter; }
    public void setEnableGrayDeviceFilter(boolean enableGrayDeviceFilter) { this.enableGrayDeviceFilter = enableGrayDeviceFilter; }

    /** Read as config.isEnableCrashReReport. */
    public boolean isEnableCrashReReport() { return enableCrashReReport; }

    public boolean isEnableCrashReReportStatics() { return enableCrashReReportStatics; }

    public boolean isAutoDeleteTombstone() { return autoDeleteTombstone; }
    public void setIsAutoDeleteTombstone(boolean autoDeleteTombstone) { this.autoDeleteTombstone = autoDeleteTombstone; }

    public boolean isUploadHprofForceInWifi() { return uploadHprofForceInWifi; }
    public void setIsUploadHprofForceInWifi(boolean uploadHprofForceInWifi) { this.uploadHprofForceInWifi = uploadHprofForceInWifi; }

    /** AppCIAPreBuilder's name for xCrashDumpWithAppProcess. */
    public void setNativeDumpWithAppProcess(boolean dumpWithAppProcess) { this.xCrashDumpWithAppProcess = dumpWithAppProcess; }

    public LooperConfig getLooperMonitorConfig() { return looperMonitorConfig; }
}

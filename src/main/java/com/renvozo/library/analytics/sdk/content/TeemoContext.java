package com.renvozo.library.analytics.sdk.content;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.renvozo.library.analytics.base.content.PrivacyControl;
import com.renvozo.library.analytics.base.content.Switcher;
import com.renvozo.library.analytics.base.content.TeemoConfig;
import com.renvozo.library.analytics.base.utils.AppUtil;

/**
 * The analytics SDK's context: the application and the settings given to Teemo.setup. It exists
 * once Teemo has started ({@link #instance()} is null before).
 */
public final class TeemoContext implements TeemoConfig {
    private static volatile TeemoContext sInstance;
    private static volatile long sProcessInitElapsedRealtime;

    private final Application application;
    private final boolean testEnvironment;
    private final String appKey;
    private volatile boolean baseMode;
    private volatile boolean networkSwitch;

    private TeemoContext(Application application, boolean testEnvironment, String appKey,
                         boolean baseMode, boolean networkSwitch) {
        this.application = application;
        this.testEnvironment = testEnvironment;
        this.appKey = appKey;
        this.baseMode = baseMode;
        this.networkSwitch = networkSwitch;
    }

    /** Marks the time the process began its SDK setup (the first call counts). */
    public static void preInit() {
        if (sProcessInitElapsedRealtime == 0L) {
            sProcessInitElapsedRealtime = SystemClock.elapsedRealtime();
        }
    }

    public static long getProcessInitElapsedRealtime() {
        return sProcessInitElapsedRealtime;
    }

    public static TeemoContext instance() {
        return sInstance;
    }

    /** Made by Teemo when it starts. */
    public static TeemoContext create(Application application, boolean testEnvironment, String appKey,
                                      boolean baseMode, boolean networkSwitch) {
        preInit();
        TeemoContext context = new TeemoContext(application, testEnvironment, appKey, baseMode, networkSwitch);
        sInstance = context;
        return context;
    }

    public void setBaseMode(boolean baseMode) {
        this.baseMode = baseMode;
    }

    public void setSwitcher(Switcher switcher, boolean on) {
        if (switcher == Switcher.NETWORK) {
            networkSwitch = on;
        }
    }

    @Override
    public boolean isTestEnvironment() {
        return testEnvironment;
    }

    @Override
    public boolean isInGDPR() {
        return false;
    }

    @Override
    public boolean isInMainProcess() {
        return AppUtil.isMainProcess(application);
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public Context getContext() {
        return application;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    /** Privacy-controlled data is collected only outside base mode (the policy is agreed). */
    @Override
    public boolean isPrivacyControlOn(PrivacyControl privacyControl) {
        return !baseMode;
    }

    @Override
    public boolean isSwitchOn(Switcher switcher) {
        return switcher == Switcher.NETWORK && networkSwitch;
    }

    @Override
    public boolean isBaseMode() {
        return baseMode;
    }
}

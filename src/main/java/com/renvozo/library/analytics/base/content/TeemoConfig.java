package com.renvozo.library.analytics.base.content;

import android.content.Context;

/**
 * Settings and state of the analytics SDK that its modules read (the SDK context implements it).
 */
public interface TeemoConfig {
    boolean isTestEnvironment();

    boolean isInGDPR();

    boolean isInMainProcess();

    String getAppKey();

    Context getContext();

    boolean isInitialized();

    boolean isPrivacyControlOn(PrivacyControl privacyControl);

    boolean isSwitchOn(Switcher switcher);

    boolean isBaseMode();
}

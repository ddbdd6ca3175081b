package com.renvozo.mtimagekit.debug;

import android.content.Context;


/**
 * The image kit's debug panel switch: whether the panel is enabled, and whether it is showing
 * (enabled, once the application context is known).
 */
public final class MTIKDebugPanelController {

    private static volatile boolean sEnabled;
    private static volatile boolean sVisible;
    private static Context sContext;

    private MTIKDebugPanelController() {
    }

    public static synchronized void init(Context context) {
        sContext = context;
        refreshVisibility();
    }

    public static void setDebugPanelEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isDebugPanelEnabled() {
        return sEnabled;
    }

    public static synchronized void refreshVisibility() {
        sVisible = sEnabled && sContext != null;
    }

    public static boolean isDebugPanelVisible() {
        return sVisible;
    }
}

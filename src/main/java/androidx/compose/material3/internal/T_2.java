package androidx.compose.material3.internal;

import android.view.accessibility.AccessibilityManager;

public final class T_2 {
    /**
     * This is an unchecked cast: null passes through and other types throw ClassCastException.
     */
    public static AccessibilityManager.AccessibilityServicesStateChangeListener a(Object obj) {
        return (AccessibilityManager.AccessibilityServicesStateChangeListener) obj;
    }
}

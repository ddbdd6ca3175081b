package androidx.compose.material3.internal;

import android.view.accessibility.AccessibilityManager;

public final class AccessibilityServicesListenerCast {
    /**
     * This is an unchecked cast: null passes through and other types throw ClassCastException.
     */
    public static AccessibilityManager.AccessibilityServicesStateChangeListener toAccessibilityListener(Object listener) {
        return (AccessibilityManager.AccessibilityServicesStateChangeListener) listener;
    }
}

/*
 * Casts any object to an accessibility services state listener; null passes through, and a
 * non-listener throws ClassCastException.
 */
package androidx.compose.material3.internal;

import android.view.accessibility.AccessibilityManager;

public final class AccessibilityListenerCast {
    public static final AccessibilityManager.AccessibilityServicesStateChangeListener toAccessibilityListener(Object listener) {
        return (AccessibilityManager.AccessibilityServicesStateChangeListener) listener;
    }
}

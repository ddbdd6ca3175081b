/*
 * Creates an AccessibilityEvent through its public no-argument constructor.
 */
package com.renvozo.library.appcia.crash.utils;

import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityEventFactory {
    public static AccessibilityEvent create() {
        return new AccessibilityEvent();
    }
}

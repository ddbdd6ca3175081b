/*
 * Registers a back-invoked callback on a platform dispatcher at priority 0, the default priority.
 */
package androidx.activity;

import android.window.OnBackInvokedDispatcher;

import app.subscription.ui.BackCallback;

public final class p_2 {
    public static void b(OnBackInvokedDispatcher dispatcher, BackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }
}

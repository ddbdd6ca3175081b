/*
 * Runnable that ends a popup-window toast after its display time and detaches a lifecycle observer
 * from the host activity. The window is dismissed through the shared current-toast slot only if
 * that slot still holds this task's window. The protocol argument is accepted but not stored.
 */
package com.renvozo.webview.protocol;

import android.widget.PopupWindow;

import androidx.lifecycle.LifecycleObserver;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public final class ToastDismissTask implements Runnable {
    public final FragmentActivity $activity;
    public final LifecycleObserver $observer;
    public final PopupWindow $window;

    public ToastDismissTask(ToastProtocol protocol, FragmentActivity activity, LifecycleObserver observer, PopupWindow window) {
        this.$activity = activity;
        this.$observer = observer;
        this.$window = window;
    }

    @Override
    public final void run() {
        // A newer toast has replaced this one: leave it to its own timer.
        WeakReference<Object> current = ToastProtocol.Companion.getCurrentToast();
        if (current != null && current.get() == $window) ToastProtocol.Companion.dismissCurrentToast();
        FragmentActivity activity = $activity;
        // Runs whether or not the toast was dismissed, so the observer does not stay registered
        // after this task runs.
        activity.getLifecycle().removeObserver($observer);
    }
}

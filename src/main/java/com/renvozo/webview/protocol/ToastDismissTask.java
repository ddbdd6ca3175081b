package com.renvozo.webview.protocol;

import androidx.lifecycle.LifecycleObserver;

import androidx.fragment.app.FragmentActivity;

public final class ToastDismissTask implements Runnable {
    public final FragmentActivity $activity;
    public final LifecycleObserver $observer;

    public ToastDismissTask(ToastProtocol protocol, FragmentActivity activity, LifecycleObserver observer) {
        this.$activity = activity;
        this.$observer = observer;
    }

    @Override
    public final void run() {
        ToastProtocol.Companion.dismissCurrentToast();
        FragmentActivity activity = $activity;
        activity.getLifecycle().removeObserver($observer);
    }
}

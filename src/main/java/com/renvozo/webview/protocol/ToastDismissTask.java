package com.renvozo.webview.protocol;

import androidx.fragment.app.FragmentActivity;

public final class ToastDismissTask implements Runnable {
    public final FragmentActivity $activity;
    public final ToastProtocol.ToastLifecycleObserver $observer;

    public ToastDismissTask(ToastProtocol protocol, FragmentActivity activity, ToastProtocol.ToastLifecycleObserver observer) {
        this.$activity = activity;
        this.$observer = observer;
    }

    @Override
    public final void run() {
        ToastProtocol.dismissCurrentToast();
        FragmentActivity activity = $activity;
        activity.getLifecycle().removeObserver($observer);
    }
}

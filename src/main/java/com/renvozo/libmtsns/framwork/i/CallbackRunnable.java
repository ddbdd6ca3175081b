/*
 * Carries one share result to the owning platform's observer when run, as posted to the UI thread
 * by PlatformBase.postResultAsync.
 */
package com.renvozo.libmtsns.framwork.i;

import com.renvozo.webview.share.ShareChannelObserver;
import result.ShareResult;

public final class CallbackRunnable implements Runnable {
    public final PlatformBase platform;
    public final ShareResult result;
    public final Object[] args;

    /**
     * shareType is accepted but not stored.
     */
    public CallbackRunnable(PlatformBase platform,
                     int shareType,
                     ShareResult result,
                     Object[] args) {
        this.platform = platform;
        this.result = result;
        this.args = args;
    }

    @Override
    public void run() {
        // The observer is read at run time, not at construction, so whatever is set when the task
        // runs receives the result; if none is set, the result is dropped.
        ShareChannelObserver callback = platform.shareCallback;
        if (callback != null) {
            callback.deliver(result, args);
        }
    }
}

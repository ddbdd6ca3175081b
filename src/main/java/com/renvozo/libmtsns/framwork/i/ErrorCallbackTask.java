/*
 * Delivers a fixed -1003 error result with an empty argument array to a given callback when run.
 */
package com.renvozo.libmtsns.framwork.i;

import android.app.Activity;

import com.renvozo.webview.share.ShareChannelObserver;
import result.ShareResult;

public final class ErrorCallbackTask implements Runnable {
    public final CryptoShareHelper callback;
    public final Activity activity;

    /**
     * platformBase is ignored; the observer is stored in a CryptoShareHelper field, which compiles
     * because ShareChannelObserver is assignable to that type.
     */
    public ErrorCallbackTask(PlatformBase platformBase, ShareChannelObserver callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        ShareResult result = ShareResult.ofError(activity, -1003);
        Object[] args = new Object[0];

        callback.deliver(result, args);
    }
}

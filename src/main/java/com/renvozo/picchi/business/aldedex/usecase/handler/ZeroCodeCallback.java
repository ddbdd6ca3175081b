/*
 * Adapts the image kit's integer completion to a Boolean callback: code 0 is reported as true, and
 * any other code, such as 1 or -1, as false.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler;

import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.picchi.business.aldedex.viewmodel.ResultCallback;

public final class ZeroCodeCallback implements MTIKComplete.completeWithInt {
    public final ResultCallback callback;

    public ZeroCodeCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void complete(int code) {
        this.callback.invoke(Boolean.valueOf(code == 0));
    }
}

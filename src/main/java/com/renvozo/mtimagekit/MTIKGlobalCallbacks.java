// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKErrorInfo;

@Keep
public class MTIKGlobalCallbacks extends  NativeBaseClass {

    public MTIKComplete.completeWith<MTIKErrorInfo> onGLError = null;
    public MTIKComplete.completeWith<MTIKErrorInfo> onCppError = null;

    public MTIKGlobalCallbacks() {
        nInit();
    }

    private void nInit() { }

    /**
     * The native error handle is read only when a listener is set. The listener runs on the
     * calling thread.
     */
    public void doOnCppError(long errorInfoHandler) {
        if (onCppError != null) {
            MTIKErrorInfo errorInfo = new MTIKErrorInfo();
            errorInfo.fromNative(errorInfoHandler);
            onCppError.complete(errorInfo);
        }
    }

    public void doOnGLError(long errorInfoHandler) {
        if (onGLError != null) {
            MTIKErrorInfo errorInfo = new MTIKErrorInfo();
            errorInfo.fromNative(errorInfoHandler);
            onGLError.complete(errorInfo);
        }
    }
}

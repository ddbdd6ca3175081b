// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.scanEffect;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKScanEffectAIGCType;
import com.renvozo.mtimagekit.param.MTIKScanEffectParams;
import com.renvozo.mtimagekit.util.MTExecutors;

@Keep
public class MTIKScanEffectFilter extends MTIKFilter {

    /**
     * Held by setParams around the native call and the callBack2 report, so two parameter updates
     * queued on the worker pool never run nSetParams at the same time.
     */
    private final Object lockObject = new Object();

    public MTIKScanEffectFilter() {
        // Builds a new native instance through nCreate and keeps its handle in the inherited
        // mNativeInstance.
        mNativeInstance = nCreate();
    }

    public MTIKScanEffectFilter(long nativeHandle) {
        // Wraps a handle that already exists instead of creating one.
        super(nativeHandle);
    }

    //是否发送完请求
    public boolean getHasSendNewRequest(final MTIKScanEffectAIGCType aigcType) {
        // A one-element array lets the anonymous runnable write a result that this method reads
        // afterwards, since captured locals must be effectively final.
        final boolean[] hasSend = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null aigcType throws NullPointerException at getValue.
                hasSend[0] = nGetHasSendNewRequest(nativeHandle(), aigcType.getValue());
            }
        });
        // Stays false unless the runnable stored another value before this read.
        return hasSend[0];
    }

    public void setNeedCleanCache() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetNeedCleanCache(nativeHandle());
            }
        });
    }

    public MTIKScanEffectParams getParams() {
        // Calls the native getter directly, without runSync or lockObject, so it can run while a
        // setParams is still busy on a worker thread.
        return nGetParams(nativeHandle());
    }

    public void resetHasSendNewRequest(final MTIKScanEffectAIGCType aigcType) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nResetHasSendNewRequest(nativeHandle(), aigcType.getValue());
            }
        });
    }

    public void interruptAIGCProcess() {
        // Calls the native interrupt on the calling thread without taking lockObject, so it does
        // not wait for a setParams that holds the lock.
        nInterruptAIGCProcess(nativeHandle());
    }

    public void setParams(MTIKScanEffectParams params,
                          MTIKComplete.completeWithVoid callBack,
                          MTIKComplete.completeWithInt callBack2) {
        // Returns at once; the native update runs later on an MTExecutors worker, callBack goes to
        // the native side, and callBack2 gets the int result.
        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                int complete = nSetParams(nativeHandle(), params, callBack);
                // A null callBack2 is skipped, and the result code is reported while the lock is
                // still held.
                if (callBack2 != null) {
                    callBack2.complete(complete);
                }
            }
        });
    }

    private long nCreate() { return 0; }

    private MTIKScanEffectParams nGetParams(long nativeInstance) { return null; }

    private int nSetParams(long nativeInstance, MTIKScanEffectParams params, MTIKComplete.completeWithVoid callBack) { return 0; }

    private boolean nGetHasSendNewRequest(long nativeInstance, int aigcType) { return false; }

    private void nResetHasSendNewRequest(long nativeInstance, int aigcType) { }

    private void nInterruptAIGCProcess(long nativeInstance) { }

    private void nSetNeedCleanCache(long nativeInstance) { }

}

// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.param;

import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.listener.MTIKComplete;

/**
 * Wraps a framebuffer handle held as a long and routes every query and release through the private
 * n* helpers using that handle.
 */
public class MTIKFramebuffer extends NativeBaseClass{
    private void nSetDestroyCallBack(long nativeInstance, MTIKComplete.completeWithVoid mtikCompleteWithVoid) { }
    private static long nCreateFramebuffer(int width, int height) { return 0; }
    private static void nDestroyFramebuffer(long nativeInstance) { }
    private static int nGetFramebufferID(long nativeInstance) { return 0; }
    private static int nGetTextureID(long nativeInstance) { return 0; }
    private static int nGetWidth(long nativeInstance) { return 0; }
    private static int nGetHeight(long nativeInstance) { return 0; }

    /**
     * A handle of 0 marks "nothing held": dispose returns early on it, which makes repeated calls
     * and the finalize path harmless.
     */
    private long mNativeInstance = 0;
    /**
     * When true, this object only borrows the handle, so dispose forgets it without destroying it.
     */
    private boolean mWeakHoldNativeInstance = false;

    public MTIKFramebuffer() {
        mNativeInstance = 0;
        mWeakHoldNativeInstance = false;
    }

    /**
     * Wraps an existing handle as borrowed, so disposing it never destroys the framebuffer.
     */
    public MTIKFramebuffer(long nativeInstance) {
        mNativeInstance = nativeInstance;
        mWeakHoldNativeInstance = true;
    }

    /**
     * Owns the handle that nCreateFramebuffer returns, so dispose destroys it.
     */
    public MTIKFramebuffer(final int width, final int height ) {
        mNativeInstance = nCreateFramebuffer(width, height);
        mWeakHoldNativeInstance = false;
    }

    /**
     * A borrowed handle is only zeroed. An owned one is destroyed and zeroed inside the runnable
     * passed to MTIKFunc.runSync, so nothing outside the runnable performs the release.
     */
    public void dispose() {
        if (mNativeInstance == 0)
            return;
        if (mWeakHoldNativeInstance) {
            //弱引用
            mNativeInstance = 0;
            return;
        } else {
            //强引用
            MTIKFunc.runSync(new MTIKRunnable() {
                @Override
                public void run() {
                    nDestroyFramebuffer(mNativeInstance);
                    mNativeInstance = 0;
                }
            }, null);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        dispose();
    }

    public void clearDestroyCallBack() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetDestroyCallBack(mNativeInstance, null);
            }
        }, null);
    }

    /**
     * Registers a callback only for borrowed handles; when it fires, it calls dispose, which for a
     * borrowed handle just zeroes mNativeInstance. clearDestroyCallBack undoes this by passing
     * null.
     */
    public void setDestroyCallBack() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if(mWeakHoldNativeInstance) {
                    nSetDestroyCallBack(mNativeInstance, () -> MTIKFramebuffer.this.dispose());
                }
            }
        }, null);
    }

    public int getFramebufferID() {
        return nGetFramebufferID(mNativeInstance);
    }

    public int getTextureID() {
        return nGetTextureID(mNativeInstance);
    }

    public int getWidth() {
        return nGetWidth(mNativeInstance);
    }

    public int getHeight() {
        return nGetHeight(mNativeInstance);
    }
}

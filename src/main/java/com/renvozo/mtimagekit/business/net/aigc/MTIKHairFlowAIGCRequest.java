// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.business.net.aigc;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKNetHeader;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.util.MTExecutors;

@Keep
public class MTIKHairFlowAIGCRequest extends NativeBaseClass {

    private static final String TAG = "MTIKHairFlowAIGCRequest";

    private long nativePtr = 0;

    @Keep
    public interface ProgressCallback {

        /// \brief Invoked whenever progress changes.
        ///
        /// \param [in] progress Current progress
        /// \param [in] max Maximum progress.
        void onProgress(int progress, int max);
    }

    @Keep
    public interface CompletionCallback {
        void onComplete(Bitmap image, int error);
    }


    private long nCreate() { return 0; }

    private void nDestroy(long nativePtr) { }

    private void nCancel(long nativePtr) { }

    private void nRequestWithImage(long nativePtr, Bitmap image, MTIKNetHeader header, String url,
            ProgressCallback callback, CompletionCallback call) { }


    /**
     * Cancellation goes only to the native layer; there is no Java flag, so the worker always
     * calls nRequestWithImage once it runs.
     */
    public void cancel() {
        nCancel(nativePtr);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // The native object is released only when this instance is finalized, not when the request
        // completes.
        nDestroy(nativePtr);
        nativePtr = 0;
    }

    @Keep
    public void requestWithImage(final Bitmap image, final MTIKNetHeader netHeader, final String url,
            final ProgressCallback callback, final CompletionCallback call) {
        // Each instance serves one request: nativePtr stays non-zero after the first call until
        // finalize, so later calls only log and return.
        if (nativePtr != 0) {
            MTIKLog.e(TAG, "only requestWithImage once.");
            return;
        }
        nativePtr = nCreate();
        // The native request runs on an MTExecutors worker, so requestWithImage returns before it
        // starts.
        MTExecutors.executeWork(() -> {
            nRequestWithImage(nativePtr, image, netHeader, url, callback, call);

        });
    }

}

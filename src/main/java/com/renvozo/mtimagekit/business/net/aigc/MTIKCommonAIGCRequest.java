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
public class MTIKCommonAIGCRequest extends NativeBaseClass {
    private static final String TAG = "MTIKCommonAIGCRequest";
    private long nativePtr = 0;

    private volatile boolean mCancel = false;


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
     * The flag is set before the native cancel so a queued worker that has not started yet skips
     * nRequestWithImage; once it has started, only nCancel can stop it.
     */
    public void cancel() {
        MTIKLog.i(TAG, "cancel");
        mCancel = true;
        nCancel(nativePtr);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        nDestroy(nativePtr);
        nativePtr = 0;
    }

    public void requestWithImage(final Bitmap image, final MTIKNetHeader netHeader, final String url,
            final ProgressCallback callback, final CompletionCallback call) {
        // Each instance serves one request: nativePtr stays non-zero after the first call until
        // finalize, so later calls only log and return.
        if (nativePtr != 0) {
            MTIKLog.e(TAG, "only requestWithImage once.");
            return;
        }
        // Clears a cancel made before this call, so an earlier cancel does not block the new
        // request.
        mCancel = false;
        nativePtr = nCreate();
        MTExecutors.executeWork(() -> {
            if (!mCancel) {
                nRequestWithImage(nativePtr, image, netHeader, url, callback, call);
            } else {
                MTIKLog.i(TAG, "cancel requestWithImage");
            }
        });
    }
}

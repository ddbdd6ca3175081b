/*
 * Wraps one recognition engine, always MTIKImageRecognitionEngineVLAI, which the constructor
 * creates and initialises with the model path; each detect call is forwarded to it. Release runs
 * at most once, through unregisterModule or close, and finalize only warns when it never ran.
 */
package com.renvozo.mtimagekit.business.imageCore;

import android.util.Log;

/**
 * 图像识别类
 */
public class MTIKImageRecognitionDetect implements AutoCloseable {
    private static final String TAG = "MTIKImageRecDetect";

    public static int deviceType = 1;

    private final MTIKImageRecognitionEngine mEngine;

    public MTIKImageRecognitionDetect(String modelPath) {
        this(modelPath, false);
    }

    public MTIKImageRecognitionDetect(String modelPath, boolean useNCNN) {
        mEngine = new MTIKImageRecognitionEngineVLAI();
        mEngine.init(modelPath, useNCNN);
    }

    /**
     * 显式释放底层 native 资源，等价于 unregisterModule()。
     */
    @Override
    public final void close() {
        unregisterModule();
    }

    /**
     * 识别图像
     */
    public MTIKImageRecognitionData detect(Object source) {
        // Forwards with autoTest and isCheckStatus both false.
        return mEngine.detect(source, false, false);
    }

    /**
     * 识别图像 走新获取模型
     */
    public MTIKImageRecognitionData detectByNewModel(Object source, boolean facedetect) {
        return mEngine.detectByNewModel(source, facedetect);
    }

    private final Object mReleaseLock = new Object();
    private boolean mReleased = false;

    /**
     * 图像识别类释放
     */
    public final void unregisterModule() {
        // Only the first caller flips mReleased and goes on to release the engine; the engine call
        // sits outside the lock.
        synchronized (mReleaseLock) {
            if (mReleased) {
                return;
            }
            mReleased = true;
        }
        mEngine.unregisterModule();
    }

    /**
     * @see #unregisterModule()
     */
    @Override
    public void finalize() throws Throwable {
        try {
            // Only warns; the engine is not released here.
            if (!mReleased) {
                Log.w(TAG, "MTIKImageRecognitionDetect finalized without explicit unregisterModule/close()");
            }
        } finally {
            super.finalize();
        }
    }

    public MTIKImageRecognitionData detect(Object source, boolean checkStatus) {
        // Same as detect(Object), but passes checkStatus as isCheckStatus.
        return mEngine.detect(source, false, checkStatus);
    }
}

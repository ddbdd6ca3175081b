// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.scanEdit;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.util.MTExecutors;

import java.util.ArrayList;

// 将图片的文本内容进行识别，并获取文档恢复结果
@Keep
public class MTIKTextRecognitionUtil extends NativeBaseClass {
    private static final String TAG = "MTIKTextRecognitionUtil";
    //类对象 lock 锁对象
    private final Object lockObject = new Object();
    /**
     * 0 means there is no native instance. dispose resets it to 0, and each worker task passes
     * whatever value it holds at the moment the task runs.
     */
    protected long nativeInstance = 0L;

    public MTIKTextRecognitionUtil() {
        nativeInstance = nCreate();
    }

    /**
     * Holds lockObject, so it waits for a running worker task on this instance to finish. The zero
     * check makes any later call do nothing, including the one from finalize.
     */
    public void dispose() {
        synchronized (lockObject) {
            if (nativeInstance != 0) {
                nDispose(nativeInstance);
                nativeInstance = 0;
            }
        }
    }

    private long nCreate() { return 0; }

    private void nDispose(long nativeInstance) { }

    private int nGetDocRestore(long nativeInstance, Bitmap bitmap, String outputFilePath) { return 0; }

    private int nGetDocRestoreByPath(long nativeInstance, String inputFilePath, String outputFilePath) { return 0; }

    private MTIKTextRecognitionResult nGetTextRecognitionResult(long nativeInstance, Bitmap bitmap) { return null; }

    private MTIKTextRecognitionResult nGetTextRecognitionResultByPath(long nativeInstance, String inputFilePath) { return null; }

    private void nInterruptAIGCProcess(long nativeInstance) { }

    @Override
    public void finalize() throws Throwable {
        // Lets the garbage collector release the native instance if dispose was never called.
        // After an explicit dispose, this finds nativeInstance at 0 and returns.
        dispose();
    }

    /**
     * Returns at once; the task runs on MTExecutors under lockObject, so tasks on one instance
     * reach the native side one at a time. The callback runs on that worker thread while the lock
     * is still held, so the next task waits until it returns.
     */
    public void getDocRestore(final Bitmap bitmap, final String outputFilePath, final MTIKComplete.completeWithInt completeWithInt) {
        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                int result = nGetDocRestore(nativeInstance, bitmap, outputFilePath);
                // The int from the native call reaches the callback unchanged.
                completeWithInt.complete(result);
            }
        });
    }

    public void getDocRestoreByPath(final String inputFilePath, final String outputFilePath, final MTIKComplete.completeWithInt completeWithInt) {
        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                int result = nGetDocRestoreByPath(nativeInstance, inputFilePath, outputFilePath);
                completeWithInt.complete(result);
            }
        });
    }

    public void getTextRecognitionResult(final Bitmap bitmap, final MTIKComplete.completeWith<MTIKTextRecognitionResult> with) {
        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                MTIKTextRecognitionResult textRecognitionResult = nGetTextRecognitionResult(nativeInstance, bitmap);
                // A null native answer becomes a result with errorCode -1 and resultData left
                // null, so the callback is never given null.
                if (textRecognitionResult == null) {
                    textRecognitionResult = new MTIKTextRecognitionResult();
                    textRecognitionResult.errorCode = -1;
                }
                with.complete(textRecognitionResult);
            }
        });
    }

    /**
     * Same flow as getTextRecognitionResult, except the image is named by inputFilePath instead of
     * passed as a Bitmap.
     */
    public void getTextRecognitionResultByPath(final String inputFilePath, final MTIKComplete.completeWith<MTIKTextRecognitionResult> with) {
        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                MTIKTextRecognitionResult textRecognitionResult = nGetTextRecognitionResultByPath(nativeInstance, inputFilePath);
                if (textRecognitionResult == null) {
                    textRecognitionResult = new MTIKTextRecognitionResult();
                    textRecognitionResult.errorCode = -1;
                }
                with.complete(textRecognitionResult);
            }
        });
    }

    public void interruptAIGCProcess() {
        // Reads nativeInstance without taking lockObject, so it is not queued behind a running
        // recognition or restore task.
        nInterruptAIGCProcess(nativeInstance);
    }

    @Keep
    public static class MTIKTextRecognitionResult {
        /**
         * The wrappers above set this to -1 when the native call returns no result. Any other
         * value comes from the native side.
         */
        public int errorCode;
        /**
         * Left null in the -1 case built above.
         */
        public ArrayList<String> resultData;
    }
}

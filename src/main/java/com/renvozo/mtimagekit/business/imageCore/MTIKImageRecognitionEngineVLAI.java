/*
 * Runs a VLAI engine on an Android Bitmap or a NativeBitmap and collects image-recognition
 * results, plus face results on request, into an MTIKImageRecognitionData. init builds the engine
 * from a model directory, preloads a fixed set of requires (one more when the new model is asked
 * for) and records success in mRegisterSuc. detect calls init itself with the stored path whenever
 * that flag is false, or when the caller wants the new model but the engine was registered without
 * it. detect then wraps the bitmap in a VLAIFrame through createFrame, runs the engine and reads
 * results through the protocol readers. Afterwards it releases the run result and the frame, and
 * fences the inputs so they stay reachable until then. init, detect and unregisterModule all
 * synchronize on mLock, so they never overlap on one instance; engine failures are logged and
 * detect returns whatever data it filled so far.
 */
package com.renvozo.mtimagekit.business.imageCore;

import android.graphics.Bitmap;
import android.util.Log;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.vl.vlai.VLAIEngine;
import com.renvozo.vl.vlai.VLAIFrame;
import com.renvozo.vl.vlai.VLAIRequireSet;
import com.renvozo.vl.vlai.VLAIRunResult;
import com.renvozo.vl.vlai.setting.VLAISettingPatch;
import com.renvozo.vl.vlai.utils.VLAIConvertDPUtils;
import com.renvozo.vldp.impl.NativeByteBuffer;
import com.renvozo.vldp.native_data.base_data.NativeImage;
import com.renvozo.vldp.native_data.data_protocol.NativeDataProtocol;
import com.renvozo.vldp.native_data.face_data.NativeFaceResult;
import com.renvozo.vldp.native_data.face_data.NativeFaceResultPointer;
import com.renvozo.vldp.native_data.other_data.NativeImageRecognitionResult;
import com.renvozo.vldp.native_data.other_data.NativeImageRecognitionResultPointer;

import java.lang.ref.Reference;

public class MTIKImageRecognitionEngineVLAI implements MTIKImageRecognitionEngine {
    private static final String TAG = "MTIKImageRecVLAI";
    /**
     * Model directory from the last init call; detect reuses it when it has to re-register the
     * engine on its own.
     */
    private String mAiModelPath = "";
    private VLAIEngine mEngine = null;
    private VLAIRequireSet mRequireSet = null;
    private VLAISettingPatch mSettingPatch = null;
    /**
     * True only after the last init both initialized and preloaded successfully; unregisterModule
     * clears it, which makes the next detect call init again.
     */
    private boolean mRegisterSuc = false;
    /**
     * Set from the last init that reached preload, whether or not preload succeeded; an engine
     * init failure leaves it unchanged.
     */
    private boolean mRegisteredByNewModel = false;
    /**
     * Guards every mutable field here; init, detect and unregisterModule all synchronize on it.
     */
    private final Object mLock = new Object();

    /**
     * Keeps the frame together with the image and buffer it refers to, so all three stay reachable
     * while the frame is in use; nativeBuffer is null when the input was an Android Bitmap.
     */
    public static class FrameInput {
        final VLAIFrame frame;
        final NativeImage image;
        final NativeByteBuffer nativeBuffer;

        public FrameInput(VLAIFrame frame, NativeImage image, NativeByteBuffer nativeBuffer) {
            this.frame = frame;
            this.image = image;
            this.nativeBuffer = nativeBuffer;
        }
    }

    private volatile Object nativeKeepAliveSink = null;

    /**
     * Calls Reference.reachabilityFence on each non-null holder, so none of them can be reclaimed
     * before this point; a null array or null entries are skipped.
     */
    private void keepAlive(Object... holders) {
        if (holders == null) {
            return;
        }
        for (Object holder : holders) {
            if (holder != null) {
                Reference.reachabilityFence(holder);
            }
        }
    }

    /**
     * Returns null for zero or negative sizes, a NativeBitmap with no pixel pointer, a Bitmap that
     * converts to no image, or any other type.
     */
    private FrameInput createFrame(Object bitmap) {
        if (bitmap instanceof NativeBitmap) {
            NativeBitmap nBitmap = (NativeBitmap) bitmap;
            int width = nBitmap.getWidth();
            int height = nBitmap.getHeight();
            if (width <= 0 || height <= 0) {
                return null;
            }
            // The NativeBitmap path assumes four bytes per pixel with no row padding, e.g. width
            // 100 and height 50 give stride 400 and size 20000 bytes.
            int bpp = 4;
            int stride = width * bpp;
            int size = stride * height;
            long pixelPointer = nBitmap.getPixelsPointer();
            if (pixelPointer == 0) {
                return null;
            }
            NativeByteBuffer buffer = new NativeByteBuffer(0);
            // The buffer is given the bitmap's pixel address and byte count rather than a pixel
            // array; detect fences the bitmap until after the frame is released.
            buffer.setRefNative(pixelPointer, size, 1);
            NativeImage image = new NativeImage();
            image.resetRef(buffer, 2, width, height, stride, 1);
            VLAIFrame frame = new VLAIFrame();
            frame.refColorImage(image);
            return new FrameInput(frame, image, buffer);
        } else if (bitmap instanceof Bitmap) {
            NativeImage image = VLAIConvertDPUtils.bitmapToNativeImage((Bitmap) bitmap);
            if (image == null || image.isNull()) {
                return null;
            }
            VLAIFrame frame = new VLAIFrame();
            frame.refColorImage(image);
            return new FrameInput(frame, image, null);
        }
        return null;
    }

    /**
     * Returns null for a null protocol, a null or empty face pointer, or any throwable, which is
     * logged.
     */
    private NativeFaceResult readFaceResult(NativeDataProtocol protocol) {
        if (protocol == null) {
            return null;
        }
        try {
            NativeFaceResultPointer pointer = protocol.getFaceResult();
            return (pointer == null || pointer.isNull()) ? null : pointer.getRef();
        } catch (Throwable t) {
            Log.e(TAG, "read face result failed", t);
            return null;
        }
    }

    /**
     * Same rules as readFaceResult, applied to the image recognition pointer; a null here leaves
     * the recognition data unset.
     */
    private NativeImageRecognitionResult readImageRecognition(NativeDataProtocol protocol) {
        if (protocol == null) {
            return null;
        }
        try {
            NativeImageRecognitionResultPointer pointer = protocol.getImageRecognitionResult();
            return (pointer == null || pointer.isNull()) ? null : pointer.getRef();
        } catch (Throwable t) {
            Log.e(TAG, "read image recognition failed", t);
            return null;
        }
    }

    /**
     * Returns a fresh MTIKImageRecognitionData in every case; it stays empty for null, unsupported
     * or recycled input, and when registration cannot be completed.
     */
    @Override
    public MTIKImageRecognitionData detect(Object bmp, boolean isNew, boolean exportFaceData) {
        synchronized (mLock) {
            MTIKImageRecognitionData recognitionData = new MTIKImageRecognitionData();
            if (bmp == null || !(bmp instanceof Bitmap || bmp instanceof NativeBitmap)
                    || (bmp instanceof NativeBitmap && ((NativeBitmap) bmp).isRecycled())) {
                return recognitionData;
            }
            // Re-registers lazily with the stored path. Example: registered earlier with isNew
            // false, now called with isNew true, so init(path, true) rebuilds the engine with the
            // extra require; a plain call after a new-model registration does not re-init.
            if (!mRegisterSuc || (isNew && !mRegisteredByNewModel)) {
                init(mAiModelPath, isNew);
            }
            // Checked again because the init above may have failed.
            if (!mRegisterSuc || mEngine == null || mRequireSet == null) {
                return recognitionData;
            }
            FrameInput frameInput = null;
            VLAIRunResult result = null;
            try {
                frameInput = createFrame(bmp);
                if (frameInput != null) {
                    result = new VLAIRunResult();
                    int ret = mEngine.run(frameInput.frame, mRequireSet, result);
                    // Only a zero return counts as success; any other code is logged and the data
                    // stays empty.
                    if (ret == 0) {
                        NativeDataProtocol protocol = result.getDataProtocol();
                        NativeImageRecognitionResult recognitionResult = readImageRecognition(protocol);
                        if (recognitionResult != null) {
                            // isNew decides which setter receives the same recognition result.
                            if (isNew) {
                                recognitionData.setDetectDataByNewModel(recognitionResult);
                            } else {
                                recognitionData.setDetectData(recognitionResult);
                            }
                        }
                        if (exportFaceData) {
                            NativeFaceResult faceResult = readFaceResult(protocol);
                            // Called even when readFaceResult gave null, passing that null
                            // through.
                            recognitionData.setFaceAnalyzeData(faceResult);
                        }
                    } else {
                        Log.e(TAG, "run vlai failed, ret = " + ret);
                    }
                }
            } catch (Throwable t) {
                Log.e(TAG, "detect vlai failed", t);
            } finally {
                if (result != null) {
                    result.release();
                }
                if (frameInput != null) {
                    frameInput.frame.release();
                }
                keepAlive(frameInput, bmp);
            }
            return recognitionData;
        }
    }

    @Override
    public MTIKImageRecognitionData detectByNewModel(Object bmp, boolean exportFaceData) {
        // Same as detect with isNew true, so it may first re-register the engine with the
        // new-model require.
        return detect(bmp, true, exportFaceData);
    }

    /**
     * Each call releases the previous engine, then builds a new engine and require set. Returns
     * true only when both init and preload return 0, and mRegisterSuc always matches the return
     * value.
     */
    @Override
    public boolean init(String modelPath, boolean isRegisterByNewModel) {
        synchronized (mLock) {
            mAiModelPath = modelPath;
            try {
                if (mEngine != null) {
                    mEngine.uninit();
                    mEngine.release();
                }
                mEngine = new VLAIEngine();
                mSettingPatch = new VLAISettingPatch();
                mSettingPatch.baseSetting().setRunMode(1);
                mSettingPatch.modelSetting().setDirectory(mAiModelPath);

                int ret = mEngine.init(mSettingPatch);
                // On this early return mRequireSet still holds the previous set, but mRegisterSuc
                // is false, so detect returns before using it.
                if (ret != 0) {
                    mRegisterSuc = false;
                    Log.e(TAG, "init vlai engine failed, ret = " + ret);
                    return false;
                }
                // Three requires are always pushed and a fourth only for the new model; the
                // numbers are passed to the engine as they stand.
                mRequireSet = new VLAIRequireSet();
                mRequireSet.push(13001L);
                mRequireSet.push(13002L);
                mRequireSet.push(13003L);
                if (isRegisterByNewModel) {
                    mRequireSet.push(13004L);
                }
                ret = mEngine.preload(mRequireSet, mSettingPatch);
                mRegisterSuc = (ret == 0);
                // Recorded even when preload fails, so detect compares against the mode last
                // attempted.
                mRegisteredByNewModel = isRegisterByNewModel;
                if (!mRegisterSuc) {
                    Log.e(TAG, "preload vlai failed, ret = " + ret);
                }
                return mRegisterSuc;
            } catch (Throwable t) {
                mRegisterSuc = false;
                Log.e(TAG, "init vlai failed", t);
            }
            return mRegisterSuc;
        }
    }

    /**
     * Unloads the preloaded requires but keeps the engine and require set; it does nothing if init
     * never got that far. Otherwise it clears mRegisterSuc even when unloading throws, so the next
     * detect calls init, which uninits and releases this engine.
     */
    @Override
    public void unregisterModule() {
        synchronized (mLock) {
            if (mEngine == null || mRequireSet == null) {
                return;
            }
            try {
                mEngine.unloadRequires(mRequireSet, 0);
            } catch (Throwable t) {
                Log.e(TAG, "unregister vlai failed", t);
            }
            mRegisterSuc = false;
        }
    }
}

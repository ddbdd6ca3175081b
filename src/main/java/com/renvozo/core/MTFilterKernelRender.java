/*
 * Wraps a native filter-render engine behind a long handle: the constructor gets the handle from
 * nCreate, and each public instance method passes its arguments, with that handle first, to a
 * private native counterpart. Configuration and splice settings live in Java objects. Callers edit
 * them through the getters and then push them to the engine with the matching flush method. Face
 * data reaches the engine as the native handle of an MTRtEffectFaceData, and the frame type
 * crosses as an enum ordinal. The static createFromByteBuffer does not use the handle and decodes
 * encoded image bytes into a Bitmap.
 */
package com.renvozo.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.Keep;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;

@Keep
public class MTFilterKernelRender {
	static final String TAG = "lier_MTFilterKernelRender";

    private native long nCreate();

    public MTFilterKernelRender() {
        this.mKernelConfig = new FilterKernelConfig();
        new Rect(0, 0, 720, 1280);
        MTFilterKernelScaleType scaleType = MTFilterKernelScaleType.FilterKernel_Scale_NO;
        new PointF(0.5F, 0.5F);
		try {
            // If nCreate fails again after the load, the UnsatisfiedLinkError from this second
            // call propagates out of the constructor.
            this.nativeInstance = nCreate();
        } catch (UnsatisfiedLinkError e) {
			// 本地库尚未加载时先加载再重试
			MTFilterKernelConfigJNI.loadLibrary();
			this.nativeInstance = nCreate();
		}
	}

	/**
	 * Field initializers run before the constructor body, so this zero is set first and then
	 * replaced by the handle from nCreate; every native call below receives that value.
	 */
	private long nativeInstance = 0l;

    /**
     * Decodes compressed image bytes into a 32-bit ARGB bitmap. inPremultiplied false keeps colour
     * channels unmultiplied by alpha, and inScaled false stops density scaling, so the pixel size
     * matches the source. Returns null if the bytes cannot be decoded or memory runs out; a null
     * array throws from the stream constructor.
     */
    public static Bitmap createFromByteBuffer(byte[] data) {
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPremultiplied = false;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Filled by the decoder and not read afterwards.
        Rect outPadding = new Rect();
        try {
            return BitmapFactory.decodeStream(stream, outPadding, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    private native void nInit(long nativeInstance);
    public void init() {
        this.nInit(this.nativeInstance);
    }

    private native void nRelease(long nativeInstance);
    public void release() {
        this.nRelease(this.nativeInstance);
    }

    private native void nActiveEffect(long nativeInstance);
    public void activeEffect() {

        this.nActiveEffect(this.nativeInstance);
    }

    /**
     * Frees the native side through nFinalizer when the object is collected; super.finalize runs
     * even if the native call throws.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            this.nFinalizer(this.nativeInstance);
        } finally {
            super.finalize();
        }
    }

    private native void nFinalizer(long nativeInstance);


    public interface MTFilterKernelListener {
    }

    private MTFilterKernelListener mFilterKernelListener;

    /**
     * Hands the listener object itself to native code; nothing is stored on the Java side here.
     */
    public void setMTFilterKernelListener(MTFilterKernelListener listener) {
        this.nSetMTFilterKernelListener(this.nativeInstance, listener);
    }

    private native void nSetMTFilterKernelListener(long nativeInstance, MTFilterKernelListener listener);
	
	
    public boolean loadFilterConfig(String mCurFilterConfig) {
        return this.nLoadFilterConfig(this.nativeInstance, mCurFilterConfig);
    }


    private native boolean nLoadFilterConfig(long nativeInstance, String mCurFilterConfig);

    public boolean isNeedBodySegmentDetector() {
        return this.nGetIsNeedBodySegment(this.nativeInstance);
    }

    private native boolean nGetIsNeedBodySegment(long nativeInstance);

    public void setBodySegmentDataWithBytebuffer(ByteBuffer data, int format, int width, int height, int orientation) {
        this.nSetBodySegmentDataWithBytebuffer(this.nativeInstance, data, format, width, height, orientation);
    }
    private native void nSetBodySegmentDataWithBytebuffer(long nativeInstance, ByteBuffer data, int format, int width, int height, int orientation);

    public void setBodyTexture(int textureId, int width, int height) {
        this.nSetBodyTexture(this.nativeInstance, textureId, width, height);
    }

    private native void nSetBodyTexture(long nativeInstance, int textureId, int width, int height);

	/**
	 * Created in the constructor. The getter returns this same object, so edits to it reach the
	 * engine only after flushFilterKernelConfig sends it.
	 */
	private FilterKernelConfig mKernelConfig;
	public FilterKernelConfig getFilterKernelConfig() {
		return mKernelConfig;
	}
	
    public void flushFilterKernelConfig() {
        this.nSetFilterKernelConfig(this.nativeInstance, this.mKernelConfig);
    }

    private native void nSetFilterKernelConfig(long nativeInstance, FilterKernelConfig config);


	/**
	 * Same pattern as mKernelConfig: edit the object through getSpliceFilterData, then call
	 * flushSpliceFilterData to send it.
	 */
	private FilterKernelSpliceData mSpliceFilterData = new FilterKernelSpliceData();
	public FilterKernelSpliceData getSpliceFilterData() {
		return mSpliceFilterData;
	}
	
    public void flushSpliceFilterData() {
        this.nSetFilterKernelSpliceData(this.nativeInstance, this.mSpliceFilterData);
    }

    private native void nSetFilterKernelSpliceData(long nativeInstance, FilterKernelSpliceData data);

    public void setSpliceFilterStatus(boolean status) {
        this.nSetSpliceFilterStatus(this.nativeInstance, status);
    }

    private native void nSetSpliceFilterStatus(long nativeInstance, boolean status);


    public static final class FilterKernelSpliceData {
    }

    public static final class FilterKernelConfig {
    }


    /**
     * A null argument is forwarded as handle 0 instead of returning early.
     */
    public void setFaceData(MTFilterKernelFaceData nativeTransferObj) {
        long localNativeTransferObj = 0;
        if (nativeTransferObj != null) {
            localNativeTransferObj = nativeTransferObj.nativeInstance();
        }
        this.nSetFaceData(this.nativeInstance, localNativeTransferObj);
    }

    private native void nSetFaceData(long nativeInstance, long nativeTransferObj);


    public void setDeviceOrientation(int orientation) {
        this.nSetDeviceOrientation(this.nativeInstance, orientation);
    }

    private native void nSetDeviceOrientation(long nativeInstance, int orientation);

    /**
     * Sends the constant's ordinal, so the declaration order in MTFilterKernelFrameType is the
     * value native code sees (VideoFrame 0, LastFrame 1, CaptureFrame 2, IsolateFrame 3); a null
     * frameType throws NullPointerException.
     */
    public void setFrameType(MTFilterKernelFrameType frameType) {
        this.nSetFrameType(this.nativeInstance, frameType.ordinal());
    }

    private native void nSetFrameType(long nativeInstance, int frameType);


    /**
     * Reordering or inserting constants changes the integers setFrameType sends.
     */
    public enum MTFilterKernelFrameType {
        MTFilterKernelFrameType_VideoFrame,
        MTFilterKernelFrameType_LastFrame,
        MTFilterKernelFrameType_CaptureFrame,
        MTFilterKernelFrameType_IsolateFrame
    }

    /**
     * Returns the engine's integer result unchanged; no texture ids or sizes are checked on the
     * Java side.
     */
    public int renderToTexture(int srcOesTexture, int destTexture, int textureType, int frameWidth, int frameHeight, int filterId) {
        return this.nRenderToOutTexture(this.nativeInstance, srcOesTexture, destTexture, textureType, frameWidth, frameHeight, filterId);
    }

    private native int nRenderToOutTexture(long nativeInstance, int srcOesTexture, int destTexture, int textureType, int frameWidth, int frameHeight, int filterId);


    public static enum MTFilterKernelScaleType {
        FilterKernel_Scale_NO,
        FilterKernel_Scale_4_3,
        FilterKernel_Scale_16_9,
        FilterKernel_Scale_1_1,
        FilterKernel_Scale_FullScreen
    }


}
